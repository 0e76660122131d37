package com.dravodor.serverbase.domain.resource;

/**
 * Reads and writes resource translations. The lookups return arrays, one element per stored
 * translation row.
 */
public interface IResourceTranslationPersistencyManager
{

  /**
   * Liest die uebersetzungen zu einem dialog
   */
  public ResourceTranslation[] getResourceTranslations(String language, String dialogName);

  /**
   * Sucht alle uebersetzungen mit dem resourcetranslations.resourcemodule == right
   */
  public ResourceTranslation[] getRightTranslations();

  /**
   * Sucht alle uebersetzungen mit dem resourcetranslations.resourcemodule == errormessage
   */
  public ResourceTranslation[] getErrorMessageTranslations();

  /**
   * Sucht alle uebersetzungen mit dem resourcetranslations.resourcemodule == protocoltext
   */
  public ResourceTranslation[] getProtocolTextTranslations();

  /**
   * Liest die menueintraege
   */
  public ResourceTranslation[] getMenuTranslations();

  /**
   * Erstellt eine liste der Uebersetzung fuer Systemgenerierte-Reports
   */
  public ResourceTranslation[] getSystemReportTranslations(String reportType, String reportName);

  /**
   * Erstellt eine liste der Uebersetzung fuer PrintManager-Reports
   */
  public ResourceTranslation[] getPrintManagerTranslations(String operation);

  /**
   * Laedt uebersetzungen zu einem parent, der ein errormessage ist
   */
  public ResourceTranslation[] getErrorMessageTranslationsForParent(String parent, String language);

  /**
   * Fills the passed translation in place, since nothing is returned.
   */
  public void load(ResourceTranslation translation);

  /**
   * Persists the given translation with its texts and no-flags.
   */
  public void save(ResourceTranslation translation);
}
