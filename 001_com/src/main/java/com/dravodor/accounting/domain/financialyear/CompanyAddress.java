/*
 * Wraps one PostalAddress, set once in the constructor. getPostalAddress returns that same
 * reference, and the final field never changes.
 */
package com.dravodor.accounting.domain.financialyear;

import com.dravodor.framework.basictypes.addresses.PostalAddress;

/** The address of a company. */
public class CompanyAddress
{
    private final PostalAddress mPostalAddress;

    public CompanyAddress(PostalAddress postalAddress)
    {
        mPostalAddress = postalAddress;
    }

    public PostalAddress getPostalAddress()
    {
        return mPostalAddress;
    }
}
