/*
 * Builds the company-related business domain exceptions, each tied to one error code and its
 * default message in a single error list. Every factory method calls
 * ExceptionMapper.makeDomainException with the same error class, an optional caller description,
 * an optional value, the code, and the default text looked up from mErrorList for that code.
 * Eleven of the thirteen factories record the calling class and method through StacktraceUtils.
 * The other two pass an empty caller. Only the head office, company not found and jurisdiction
 * factories pass a value; the rest pass an empty string.
 */
package com.dravodor.framework.domain.company;

import com.infor.igf.core.util.StacktraceUtils;
import com.dravodor.base.error.ErrorList;
import com.dravodor.base.error.ErrorMessage;
import com.dravodor.base.error.Errors;
import com.dravodor.base.exception.BusinessDomainException;
import com.dravodor.base.i18n.Translatable;
import com.dravodor.serverbase.mapper.ExceptionMapper;

public class CompanyExceptionMapper
{
    /**
     * The same class is used for the error list and for every exception built here, so each code
     * is looked up in this list.
     */
    private static final String CLASS_GENERAL = ExceptionMapper.CLASS_COMPANY;

    private static final int HEAD_OFFICE_NOT_IN_GROUP = 501;
    private static final int USES_GROUP_DATA_WITHOUT_GROUP_ASSIGNED = 502;
    private static final int DEFAULT_LANGUAGE_HAS_NO_LOCALE = 503;
    private static final int COMPANY_IS_CONSOLIDATION_COMPANY = 504;
    private static final int SAVE_AT_FIRST_THE_NEW_COMPANY_BEFORE_SETTING_CONSOLIDATION = 505;
    private static final int OBLIGATORY_COMPANYOID_OID_IS_NULL_FOR_SERVERFUNCTION_FROM_CLIENT_OR_OTHER_INPUT = 506;
    private static final int UNTIL_DATE_BEFORE_FROM_DATE = 507;
    private static final int LANGUAGE_HAS_NO_LOCALE = 508;
    private static final int COMPANY_NOT_FOUND = 509;
    private static final int JURISDICTION_NOT_LICENSED = 510;
    private static final int COMPANYTYPE_MUST_NOT_BE_CHANGED = 511;
    private static final int EXTERNAL_COMPANY_NOT_AVAILABLE_BECAUSE_OF_EXISTING_TRANSACTIONS = 512;
    /**
     * Each code needs a matching entry in mErrorList, because every factory fetches its text with
     * getDefaultString for that code. Codes do not have to be consecutive.
     */
    private static final int ECSALESLIST_COMPANYNUMBER_FOR_PERFIDIA_IS_MISSING = 527;

    @Translatable(type = Translatable.Type.ERRORLIST)
    @Errors
    private static final ErrorList mErrorList = new ErrorList(CLASS_GENERAL, new ErrorMessage[]
    {
            new ErrorMessage(HEAD_OFFICE_NOT_IN_GROUP, "-Head office not in group of companies"),
            new ErrorMessage(USES_GROUP_DATA_WITHOUT_GROUP_ASSIGNED, "The company cannot be removed from the group because the tax is declared by the group."),
            new ErrorMessage(DEFAULT_LANGUAGE_HAS_NO_LOCALE, "The default language has no locale."),
            new ErrorMessage(COMPANY_IS_CONSOLIDATION_COMPANY, "The company is still consolidation company for at least one other company"),
            new ErrorMessage(SAVE_AT_FIRST_THE_NEW_COMPANY_BEFORE_SETTING_CONSOLIDATION, "Please save at first the new company before setting the consolidation company for costing."),
            new ErrorMessage(OBLIGATORY_COMPANYOID_OID_IS_NULL_FOR_SERVERFUNCTION_FROM_CLIENT_OR_OTHER_INPUT, "The obligatory company oid is null for the serverfunction from the client or other input."),
            new ErrorMessage(UNTIL_DATE_BEFORE_FROM_DATE, "The Until date is before the From date."),
            new ErrorMessage(LANGUAGE_HAS_NO_LOCALE, "Language for reports has no Locale."),
            new ErrorMessage(COMPANY_NOT_FOUND, "The company with the provided code could not be found."),
            new ErrorMessage(JURISDICTION_NOT_LICENSED, "The selected jurisdiction is not licensed."),
            new ErrorMessage(COMPANYTYPE_MUST_NOT_BE_CHANGED, "Company type must not be changed if posting exists."),
            new ErrorMessage(EXTERNAL_COMPANY_NOT_AVAILABLE_BECAUSE_OF_EXISTING_TRANSACTIONS, "The identifier External Company is only available as long as there are no postings."),
            new ErrorMessage(ECSALESLIST_COMPANYNUMBER_FOR_PERFIDIA_IS_MISSING, "Die erforderliche Betriebsnummer-Id f\u00fcr die ZM-Ausgabe fehlt."),
                    });

    /**
     * Unlike most factories here, this one passes an empty caller as well as an empty value, so
     * the exception carries no record of where it was raised.
     */
    public static BusinessDomainException
           makeExternalCompanyNotAvailableBecauseOfExistingTransactionsDomainException ()
    {
        return ExceptionMapper.makeDomainException(
            CLASS_GENERAL,
            "",
            "",
            EXTERNAL_COMPANY_NOT_AVAILABLE_BECAUSE_OF_EXISTING_TRANSACTIONS,
            mErrorList.getDefaultString(EXTERNAL_COMPANY_NOT_AVAILABLE_BECAUSE_OF_EXISTING_TRANSACTIONS));
    }
    
    /**
     * The given value is passed along with the exception, for example the head office that is not
     * in the group.
     */
    public static BusinessDomainException makeHeadOfficeNotInGroupDomainException(String value)
    {
        // Depth 1 asks StacktraceUtils for the caller of this factory rather than the factory
        // itself, so the exception records the code that raised it.
        return ExceptionMapper.makeDomainException(
            CLASS_GENERAL,
            StacktraceUtils.getCallingClassAndMethod(1),
            value,
            HEAD_OFFICE_NOT_IN_GROUP,
            mErrorList.getDefaultString(HEAD_OFFICE_NOT_IN_GROUP));
    }
    
    /**
     * Uses the company type code, so the message speaks of the company type when postings exist;
     * no value is passed.
     */
    public static BusinessDomainException makeCompanyMustBotBeChangedDomainException( )
    {
        return ExceptionMapper.makeDomainException(
            CLASS_GENERAL,
            StacktraceUtils.getCallingClassAndMethod(1),
            "",
            COMPANYTYPE_MUST_NOT_BE_CHANGED,
            mErrorList.getDefaultString(COMPANYTYPE_MUST_NOT_BE_CHANGED));
    }

    /**
     * Uses the report language code, which is separate from the default language code used further
     * down.
     */
    public static BusinessDomainException makeLanguageForReportHasNoLocaleDomainException()
    {
        return ExceptionMapper.makeDomainException(
        	CLASS_GENERAL,
            StacktraceUtils.getCallingClassAndMethod(1),
            "",
            LANGUAGE_HAS_NO_LOCALE,
            mErrorList.getDefaultString(LANGUAGE_HAS_NO_LOCALE));
    }

    /**
     * No value is passed, so the message carries no company or group detail.
     */
    public static BusinessDomainException makeUsesGroupDataWithoutGroupAssignedDomainException()
    {
		return ExceptionMapper.makeDomainException(
			CLASS_GENERAL,
			StacktraceUtils.getCallingClassAndMethod(1),
			"",
			USES_GROUP_DATA_WITHOUT_GROUP_ASSIGNED,
			mErrorList.getDefaultString(USES_GROUP_DATA_WITHOUT_GROUP_ASSIGNED));
	}

    /**
     * Differs from the report language case only by code and text.
     */
    public static BusinessDomainException makeDefaultLanguageHasNoLocaleDomainException()
    {
		return ExceptionMapper.makeDomainException(
			CLASS_GENERAL,
			StacktraceUtils.getCallingClassAndMethod(1),
			"",
			DEFAULT_LANGUAGE_HAS_NO_LOCALE,
			mErrorList.getDefaultString(DEFAULT_LANGUAGE_HAS_NO_LOCALE));
	}

	/**
	 * The message says the company is still the consolidation company for at least one other
	 * company, but no company is named.
	 */
	public static BusinessDomainException makeCompanyIsConsolidatuionCompany()
	{
		return ExceptionMapper.makeDomainException(
				CLASS_GENERAL,
				StacktraceUtils.getCallingClassAndMethod(1),
				"",
				COMPANY_IS_CONSOLIDATION_COMPANY,
				mErrorList.getDefaultString(COMPANY_IS_CONSOLIDATION_COMPANY));
	}

	/**
	 * Follows the same pattern as the factories above, with an empty value and the caller from
	 * StacktraceUtils.
	 */
	public static BusinessDomainException makeSavAtFirstTheNewCompanyBeforeSettingTheConsolidationCompany()
	{
		return ExceptionMapper.makeDomainException(
				CLASS_GENERAL,
				StacktraceUtils.getCallingClassAndMethod(1),
				"",
				SAVE_AT_FIRST_THE_NEW_COMPANY_BEFORE_SETTING_CONSOLIDATION,
				mErrorList.getDefaultString(SAVE_AT_FIRST_THE_NEW_COMPANY_BEFORE_SETTING_CONSOLIDATION));
	}

	/**
	 * Nothing identifies which input lacked the company oid beyond the recorded caller.
	 */
	public static BusinessDomainException makeObligatoryCompanyOidIsNullForServerfuncionFromClientOrOtherInput()
	{
		return ExceptionMapper.makeDomainException(
				CLASS_GENERAL,
				StacktraceUtils.getCallingClassAndMethod(1),
				"",
				OBLIGATORY_COMPANYOID_OID_IS_NULL_FOR_SERVERFUNCTION_FROM_CLIENT_OR_OTHER_INPUT,
				mErrorList.getDefaultString(OBLIGATORY_COMPANYOID_OID_IS_NULL_FOR_SERVERFUNCTION_FROM_CLIENT_OR_OTHER_INPUT));
	}

	/**
	 * Neither date is passed, so the exception does not show which values were compared.
	 */
	public static BusinessDomainException makeUntilDateBeforeFromDateException()
	{
		return ExceptionMapper.makeDomainException(
				CLASS_GENERAL,
				StacktraceUtils.getCallingClassAndMethod(1),
				"",
				UNTIL_DATE_BEFORE_FROM_DATE,
				mErrorList.getDefaultString(UNTIL_DATE_BEFORE_FROM_DATE));
	}
	
	/**
	 * The company code passed in goes with the exception as its value, so the code that could not
	 * be found is kept.
	 */
	public static BusinessDomainException makeCompanyNotFoundException(String companyCode)
	{
		return ExceptionMapper.makeDomainException(
				CLASS_GENERAL,
				StacktraceUtils.getCallingClassAndMethod(1),
				companyCode,
				COMPANY_NOT_FOUND,
				mErrorList.getDefaultString(COMPANY_NOT_FOUND));
	}
	
	/**
	 * The rejected jurisdiction goes with the exception as its value.
	 */
	public static BusinessDomainException makeJurisdictionNotLicensed(String jurisdiction)
	{
		return ExceptionMapper.makeDomainException(
				CLASS_GENERAL,
				StacktraceUtils.getCallingClassAndMethod(1),
				jurisdiction,
				JURISDICTION_NOT_LICENSED,
				mErrorList.getDefaultString(JURISDICTION_NOT_LICENSED));
	}
	
	/**
	 * Like the external company factory, this passes empty strings for both caller and value. Its
	 * default text is the German message in mErrorList.
	 */
	public static BusinessDomainException makeECSalesListCompanyNumberForPefidiaIsMissingDomainException()
	{
		return ExceptionMapper.makeDomainException(
				CLASS_GENERAL,
				"",
				"",
				ECSALESLIST_COMPANYNUMBER_FOR_PERFIDIA_IS_MISSING,
				mErrorList.getDefaultString(ECSALESLIST_COMPANYNUMBER_FOR_PERFIDIA_IS_MISSING));
	}
}
