package com.dravodor.framework.domain.reports;

public class PrintJob {
  /** Printed at once, as a probe, or by a program. */
  public enum PrintJobType {
    INSTANT, PROBE, PROGRAM
  }
}
