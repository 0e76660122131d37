/*
 * Verifies that CompanyExceptionMapper factories fill a BusinessDomainException with the company
 * error class, number, text, calling location and offending value.
 */
package com.dravodor.framework.domain.company;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import org.junit.jupiter.api.Test;

class CompanyExceptionMapperTest
{
    @Test
    void factoryCarriesClassCodeTextCallerAndValue()
    {
        BusinessDomainException e = CompanyExceptionMapper.makeHeadOfficeNotInGroupDomainException("HQ1");

        assertEquals(ExceptionMapper.CLASS_COMPANY, e.getErrorClass());
        assertEquals(501, e.getErrorNumber());
        assertEquals("-Head office not in group of companies", e.getErrorText());
        // The location is the calling class name plus the method name, so renaming this test
        // method changes the expected value.
        assertEquals(getClass().getName() + ".factoryCarriesClassCodeTextCallerAndValue", e.getLocation());
        assertEquals("HQ1", e.getValue());
    }

    @Test
    void externalCompanyFactoryRecordsNeitherLocationNorValue()
    {
        BusinessDomainException e =
            CompanyExceptionMapper.makeExternalCompanyNotAvailableBecauseOfExistingTransactionsDomainException();

        assertEquals(512, e.getErrorNumber());
        // This factory leaves location and value as empty strings, not null.
        assertEquals("", e.getLocation());
        assertEquals("", e.getValue());
    }
}
