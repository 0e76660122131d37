package com.dravodor.accounting.persistency.genpayremitoi;

import com.dravodor.base.persistency.Container;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One row of the view of the open items a generate payment session remits: the open item, the
 * payment (p_) that settles it, and the payee (personal account) with its remittance data.
 */
public class GenpayremitoiContainer extends Container
{
    public String oidsession;
    public String p_objectid;
    public String oidopenitem;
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
    public String documentno;
    public Date documentdate;
    public BigDecimal amount;
    public BigDecimal discount;
    public BigDecimal payamount;
    public String currency;
}
