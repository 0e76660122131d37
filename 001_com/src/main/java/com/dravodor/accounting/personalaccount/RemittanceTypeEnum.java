package com.dravodor.accounting.personalaccount;

/** The remittance type as the clients name it; RemittanceTypeMapper gives its stored int. */
public enum RemittanceTypeEnum
{
	RTE_NOREMITTANCE
}
