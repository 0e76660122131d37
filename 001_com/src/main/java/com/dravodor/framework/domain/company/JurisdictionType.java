package com.dravodor.framework.domain.company;

/** The jurisdiction whose rules a company's tax reports follow. */
public enum JurisdictionType {
    DE
}
