package com.dravodor.accounting.domain.bankaccount;

import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.common.persistency.bankaccount.BankdataContainer;
import com.dravodor.framework.basictypes.addresses.IPostalAddress;
import com.dravodor.framework.basictypes.addresses.PostalAddress;
import com.dravodor.framework.domain.country.Country;
import com.dravodor.framework.domain.country.ICountry;
import com.dravodor.serverbase.mapper.StringMapper;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/**
 * Bank details read from BANKDATA_T; a row belongs to the bank account or personal account bank
 * address named by its OIDOWNER.
 */
public class BankData implements IBankData {

  private final BankdataContainer mContainer;

  public BankData(BankdataContainer container) {
    mContainer = container;
  }

  public String getBankName() {
    return mContainer.bankname;
  }

  public String getSwift() {
    return mContainer.swift;
  }

  public String getBankSortingCode() {
    return mContainer.banksortingcode;
  }

  public String getAbaNumber() {
    return mContainer.abanumber;
  }

  public String getOtherReference() {
    return mContainer.otherreference;
  }

  public ICountry getCountry() {
    return StringMapper.isNullString(mContainer.countrycode) ? null : new Country(mContainer.countrycode);
  }

  public IPostalAddress getPostalAddress() {
    // a bank without town has no address
    if (StringMapper.isNullString(mContainer.town)) {
      return null;
    }
    return new PostalAddress(mContainer.bankname, mContainer.street, mContainer.postalcode,
        mContainer.town, getCountry());
  }

  /**
   * Reads the bank data of an owner.
   *
   * @param oidOwner
   *          objectid of the bank account or bank address
   * @return the bank data, null when there is none
   */
  public static BankData getBankData(String oidOwner) {
    BankdataContainer[] rows = PersistentObjectUtils.<BankdataContainer>getDao("bankdataDao")
        .getRows(null, Restrictions.eq("oidowner", oidOwner));
    return rows.length == 0 ? null : new BankData(rows[0]);
  }
}
