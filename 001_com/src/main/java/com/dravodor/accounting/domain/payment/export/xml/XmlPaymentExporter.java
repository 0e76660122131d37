package com.dravodor.accounting.domain.payment.export.xml;

import com.dravodor.accounting.domain.bankaccount.BankAccount;
import com.dravodor.accounting.domain.payment.FinancePaymentSession;
import com.dravodor.accounting.domain.payment.FinancePaymentSessionPersistencyManager;
import com.dravodor.accounting.domain.payment.export.xml.schemaversion.CountryServiceProvider;
import com.dravodor.accounting.domain.payment.iso20022.core.schema.IsoPaymentProfile;
import com.dravodor.accounting.domain.payment.iso20022.foreign.IsoForeignSchemaVersion;
import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.base.service.AbstractApplicationService;
import com.dravodor.base.text.TextFactory;
import com.dravodor.base.types.date.DateHelper;
import com.dravodor.framework.domain.payment.sepa.base.SepaService;
import com.dravodor.framework.domain.payment.sepa.data.SepaData;
import com.dravodor.framework.domain.paymentbase.PaymentRunAction;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.mapper.TimestampMapper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Exports the payments of a foreign payment session: each SepaData of the session goes to the
 * credit service of the session's schema version, and its XML is written to the file its header
 * names (in the folder of the setting payment.export.folder, with ".xml").
 */
public class XmlPaymentExporter extends AbstractApplicationService {

  /**
   * Exports a stored session: checks and stamps its export step and stores the stamp, then writes
   * the files; a refused session writes none.
   *
   * @param oidSession
   *          objectid of the session
   * @return each SepaData with the file written from it, in order
   */
  public Map<SepaData, File> export(String oidSession) {
    beginUpdateService();
    try {
      FinancePaymentSessionPersistencyManager manager = UtilitiesManager.getBean(
          "financePaymentSessionPersistencyManager", FinancePaymentSessionPersistencyManager.class);
      FinancePaymentSession stored = manager.getFinancePaymentSession(oidSession, null);
      FinancePaymentSession session = manager.getFinancePaymentSession(oidSession,
          TimestampMapper.toString(stored.getTimestamp()));
      session.makeSaveable();
      session.exportPayment();
      getContext().flush();
      return write(session);
    } finally {
      endService();
    }
  }

  /**
   * Maps the session and writes one file per SepaData. A file name that repeats (a group split
   * at 2000 payments) gets "_2", "_3" ... appended.
   */
  public static Map<SepaData, File> write(FinancePaymentSession session) {
    if (!session.getIsForeignPayment()) {
      throw ExceptionMapper.makeApplicationException(
          TextFactory.makeArgumentNotSupported(session.getPaymentCountry()));
    }
    BankAccount bankAccount = session.getIBankAccount();
    CountryServiceProvider version = getSchemaVersion(session.getCreationDate(), bankAccount);
    IsoPaymentProfile profile = getForeignProfile(bankAccount.getCountry().getIsoCode());
    Optional<SepaService> service = session.getIsDirectDebit() ? version.getDebitService(profile)
        : version.getCreditService(profile);
    if (!service.isPresent()) {
      throw ExceptionMapper.makeApplicationException(TextFactory.makeArgumentNotSupported(version));
    }

    List<SepaData> sepaDataList = new XmlPaymentDataMapper(session, version,
        PaymentRunAction.EXPORT_PAYMENTS).map();

    Configuration configuration = UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class);
    File folder = new File(configuration.getProperty("payment.export.folder", "out/payments"));
    folder.mkdirs();
    Map<SepaData, File> result = new LinkedHashMap<>();
    Set<String> names = new HashSet<>();
    for (SepaData sepaData : sepaDataList) {
      String name = sepaData.getHeader().getFileName();
      for (int i = 2; !names.add(name); i++) {
        name = sepaData.getHeader().getFileName() + "_" + i;
      }
      File file = new File(folder, name + ".xml");
      try {
        Files.write(file.toPath(), service.get().toXml(sepaData).getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
        throw ExceptionMapper.makeApplicationException(e);
      }
      result.put(sepaData, file);
    }
    return result;
  }

  /**
   * The foreign schema version for a session: the one the bank account's note names
   * ("#ISO_FOREIGN_03", "#ISO_FOREIGN_10"), else the one valid at the date (the first whose last
   * day is not before it).
   */
  public static IsoForeignSchemaVersion getSchemaVersion(Date date, BankAccount bankAccount) {
    String note = bankAccount != null ? bankAccount.getNote() : null;
    if (note != null) {
      for (IsoForeignSchemaVersion version : IsoForeignSchemaVersion.values()) {
        if (version.getVersionByBankAccount().filter(note::contains).isPresent()) {
          return version;
        }
      }
    }
    List<IsoForeignSchemaVersion> versions = new ArrayList<>(List.of(IsoForeignSchemaVersion.values()));
    versions.sort((a, b) -> a.getValidUntil().compareTo(b.getValidUntil()));
    for (IsoForeignSchemaVersion version : versions) {
      if (DateHelper.beforeOrEqual(date, version.getValidUntil())) {
        return version;
      }
    }
    throw ExceptionMapper.makeApplicationException(TextFactory.makeArgumentNotSupported(date));
  }

  /**
   * The foreign payment profile of the country of the company's bank account.
   */
  static IsoPaymentProfile getForeignProfile(String countryIsoCode) {
    switch (countryIsoCode) {
      case "DE":
        return IsoPaymentProfile.FOREIGN_DE;
      case "AT":
        return IsoPaymentProfile.FOREIGN_AT;
      case "CH":
        return IsoPaymentProfile.FOREIGN_CH;
      default:
        return IsoPaymentProfile.FOREIGN_DEFAULT;
    }
  }
}
