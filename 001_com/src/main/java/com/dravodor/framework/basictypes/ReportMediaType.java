/*
 * The output formats a report can be produced in; PDF is the only one.
 */
package com.dravodor.framework.basictypes;

public enum ReportMediaType {
  PDF
}
