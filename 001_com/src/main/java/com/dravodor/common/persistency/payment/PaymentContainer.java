package com.dravodor.common.persistency.payment;

import com.dravodor.base.persistency.Container;

import java.math.BigDecimal;
import java.util.Date;

/** One payment of a payment session, with the payee (personal account) it goes to. */
public class PaymentContainer extends Container
{
    public String oidsession;
    public String oidpersonalacc;
    public String pacode;
    public String shortaddress;
    public String name;
    public int remittancetype;
    public String email;
    public String emailcc;
    public String fax;
    public String defaultemail;
    public String defaultfax;
    public String reference;
    public Date paymentdate;
    public BigDecimal amount;
    public String currency;
}
