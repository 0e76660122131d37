package com.dravodor.accounting.domain.payment.report;

import com.dravodor.accounting.domain.payment.AdvancePaymentSession;
import com.dravodor.accounting.domain.payment.GeneratePaymentSession;
import com.dravodor.accounting.persistency.genpayremitoi.GenpayremitoiContainer;
import com.dravodor.base.persistency.Container;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Junction;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.common.persistency.payment.PaymentContainer;

import java.util.List;

/**
 * The views, filters and sorts of the payment reports. A generate session reports the open items
 * it remits (Genpayremitoi), an advance session its payments.
 */
public class PaymentReportHelper
{
    public static Class<? extends Container> getViewDescriptionGeneratePayment()
    {
        return GenpayremitoiContainer.class;
    }

    public static Class<? extends Container> getViewDescriptionAdvancePaymentPersAcc()
    {
        return PaymentContainer.class;
    }

    /**
     * The remitted open items of the session; a non-empty list keeps those of the listed personal
     * accounts only, and a given filter is added.
     */
    public static Junction getFilterGeneratePayment(GeneratePaymentSession session, List<String> oidsPersonalAccount, Criterion filter)
    {
        Junction result = getFilterSession(session.getObjectid(), oidsPersonalAccount);
        return filter == null ? result : result.add(filter);
    }

    /** The payments of the session; a non-empty list keeps those of the listed personal accounts only. */
    public static Junction getFilterAdvancePaymentPersAcc(AdvancePaymentSession session, List<String> oidsPersonalAccount)
    {
        return getFilterSession(session.getObjectid(), oidsPersonalAccount);
    }

    private static Junction getFilterSession(String oidSession, List<String> oidsPersonalAccount)
    {
        Junction result = Restrictions.conjunction().add(Restrictions.eq("oidsession", oidSession));
        return oidsPersonalAccount.isEmpty() ? result : result.add(Restrictions.in("oidpersonalacc", oidsPersonalAccount.toArray()));
    }

    /** An advice goes to a payee: only payments to a personal account. */
    public static Criterion getFilterAdvanceSettlementAdvise()
    {
        return Restrictions.isNotNull("oidpersonalacc");
    }

    /**
     * The entries of one payment of one personal account in the session; the entry limit counts
     * them.
     */
    public static Junction getEntryLimitFilter(GeneratePaymentSession session, String oidPersonalAccount, String oidPayment)
    {
        return Restrictions.conjunction()
            .add(Restrictions.eq("oidsession", session.getObjectid()))
            .add(Restrictions.eq("oidpersonalacc", oidPersonalAccount))
            .add(Restrictions.eq("p_objectid", oidPayment));
    }

    /** By payee, then payment, then document, so that each payee's lines follow each other. */
    public static Order[] getSortSettlementAdviceGeneratePayment(GeneratePaymentSession session)
    {
        return new Order[] { Order.asc("pacode"), Order.asc("oidpersonalacc"), Order.asc("p_objectid"), Order.asc("documentno") };
    }

    public static Order[] getSortSettlementAdviceAdvancePayment()
    {
        return new Order[] { Order.asc("pacode"), Order.asc("oidpersonalacc"), Order.asc("reference") };
    }
}
