package com.dravodor.accounting.domain.personalaccount;

import com.dravodor.accounting.domain.custsupaddress.CustSupAddress;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.common.persistency.personalaccount.PersaccbankaddrContainer;
import com.dravodor.common.persistency.personalaccount.PersonalaccountContainer;
import com.dravodor.framework.basictypes.addresses.IPostalAddress;
import com.dravodor.framework.basictypes.addresses.PostalAddress;
import com.dravodor.framework.domain.country.Country;
import com.dravodor.serverbase.mapper.StringMapper;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;
import com.infor.igf.core.util.PersistableEnumUtils;

/**
 * A customer or supplier account (PERSONALACCOUNT_T), read only: its address with the tax data,
 * the payment details code, who bears the charges and its bank addresses.
 */
public class PersonalAccount {

  private final PersonalaccountContainer mContainer;

  private PersonalAccount(PersonalaccountContainer container) {
    mContainer = container;
  }

  /**
   * @param objectid
   *          the objectid
   * @return the personal account, null when there is none
   */
  public static PersonalAccount getPersonalAccount(String objectid) {
    if (objectid == null) {
      return null;
    }
    PersonalaccountContainer c = PersistentObjectUtils.<PersonalaccountContainer>getDao("personalaccountDao")
        .getRowByObjectID(objectid);
    return c == null ? null : new PersonalAccount(c);
  }

  public String getObjectid() {
    return mContainer.getObjectid();
  }

  public String getCode() {
    return mContainer.code;
  }

  public String getPaymentDetailsCode() {
    return mContainer.paymentdetailscode;
  }

  public ExpenseArrangementType getExpenseArrangementType() {
    return (ExpenseArrangementType) PersistableEnumUtils.toEnum(ExpenseArrangementType.class,
        mContainer.expensearrtype);
  }

  /**
   * @return the address payments to the account are sent to
   */
  public IPostalAddress getPostalAddress() {
    return new PostalAddress(mContainer.name, mContainer.street, mContainer.postalcode, mContainer.town,
        StringMapper.isNullString(mContainer.countrycode) ? null : new Country(mContainer.countrycode),
        mContainer.postofficebox, mContainer.postcodepobox);
  }

  public CustSupAddress getCustSupAddress() {
    return new CustSupAddress(mContainer.vattaxnumber, mContainer.ectaxnumber, mContainer.codicefiscale);
  }

  /**
   * @return the bank addresses in objectid order
   */
  public PersonalAccountBankAddress[] getBankAddresses() {
    PersaccbankaddrContainer[] rows = PersistentObjectUtils.<PersaccbankaddrContainer>getDao("persaccbankaddrDao")
        .getRows(new Order[] {Order.asc("objectid")}, Restrictions.eq("oidpersonalacc", getObjectid()));
    PersonalAccountBankAddress[] result = new PersonalAccountBankAddress[rows.length];
    for (int i = 0; i < rows.length; i++) {
      result[i] = new PersonalAccountBankAddress(rows[i]);
    }
    return result;
  }
}
