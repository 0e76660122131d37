package com.dravodor.accounting.domain.payment.report.bacspaymentrunlist;

import com.infor.igf.core.util.PersistableEnumUtils;
import com.dravodor.accounting.domain.payment.AdvancePaymentSession;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.GeneratePaymentSession;
import com.dravodor.accounting.domain.payment.export.PaymentExporterFactory;
import com.dravodor.accounting.domain.personalaccount.RemittanceType;
import com.dravodor.accounting.persistency.genpayremitoi.GenpayremitoiContainer;
import com.dravodor.base.persistency.Container;
import com.dravodor.common.persistency.payment.PaymentContainer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * One line of a payment report: a remitted open item of a generate session, or a payment of an
 * advance session, with the payee it goes to. The report reads the line's values by their column
 * names (getValue).
 */
public class BacsPaymentContainer
{
    private final FinancePaymentSession mSession;
    private final Map<String, Object> mValues = new HashMap<>();
    private PaymentExporterFactory.PaymentExporterType mExporterType;

    /** reference and text are printed with the line. */
    public BacsPaymentContainer(GeneratePaymentSession session, GenpayremitoiContainer c, String reference, String text,
                                PaymentExporterFactory.PaymentExporterType exporterType)
    {
        this(session, c, reference, text);
        mExporterType = exporterType;
    }

    /** An advance payment is one line: its reference is the document, and it is paid in full. */
    public BacsPaymentContainer(AdvancePaymentSession session, PaymentContainer c, String reference, String text)
    {
        this(session, (Container) c, reference, text);
        mValues.put("documentno", c.reference);
        mValues.put("documentdate", c.paymentdate);
        mValues.put("discount", BigDecimal.ZERO);
        mValues.put("payamount", c.amount);
    }

    private BacsPaymentContainer(FinancePaymentSession session, Container c, String reference, String text)
    {
        mSession = session;
        for (Field field : c.getClass().getFields())
        {
            if (Modifier.isStatic(field.getModifiers()))
                continue;
            try
            {
                mValues.put(field.getName(), field.get(c));
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        mValues.put("reference", reference);
        mValues.put("text", text);
    }

    public FinancePaymentSession getSession()
    {
        return mSession;
    }

    public PaymentExporterFactory.PaymentExporterType getExporterType()
    {
        return mExporterType;
    }

    /** The value of the column name; null for a name the line does not have. */
    public Object getValue(String name)
    {
        return mValues.get(name.toLowerCase());
    }

    /** The stored value; a value no type has counts as no remittance. */
    public RemittanceType getRemittanceType()
    {
        RemittanceType type = (RemittanceType) PersistableEnumUtils.toEnum(RemittanceType.class, (Integer) mValues.get("remittancetype"));
        return type == null ? RemittanceType.NOREMITTANCE : type;
    }

    public String getOidPersonalAccount()
    {
        return (String) mValues.get("oidpersonalacc");
    }

    public String getPersonalAccountCode()
    {
        return (String) mValues.get("pacode");
    }

    public String getShortAddress()
    {
        return (String) mValues.get("shortaddress");
    }

    public String getEmail()
    {
        return (String) mValues.get("email");
    }

    public String getEmailCC()
    {
        return (String) mValues.get("emailcc");
    }

    public String getFax()
    {
        return (String) mValues.get("fax");
    }

    public String getDefaultEmail()
    {
        return (String) mValues.get("defaultemail");
    }

    public String getDefaultFax()
    {
        return (String) mValues.get("defaultfax");
    }
}
