package com.dravodor.framework.domain.reports;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.framework.domain.printdocument.ReportType;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.lowagie.text.pdf.PdfWriter;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimplePdfExporterConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

/**
 * Fills reports and writes them as files into the folders the settings name: PDF for print, the
 * archive and the fax software, CSV for text. A letter template named by the company is handed to
 * the report as the parameter LETTER_TEMPLATE, the margins as LEFT_MARGIN and TOP_MARGIN.
 */
public final class JasperReportManager
{
    private JasperReportManager()
    {
    }

    public static File runReportToPdf(String userId, JasperReport report, Map<String, Object> parameters,
                                      JRDataSource dataSource, String prefix)
    {
        return writePdf(fill(report, parameters, dataSource), folder("report.folder"), prefix + userId + "_");
    }

    public static File runReportToPdf(String userId, JasperReport report, Map<String, Object> parameters,
                                      JRDataSource dataSource, String prefix, String letterTemplate,
                                      boolean withLetterTemplate, int leftMargin, int topMargin, int rightMargin,
                                      int bottomMargin)
    {
        Map<String, Object> all = layout(parameters, letterTemplate, withLetterTemplate, leftMargin, topMargin);
        return writePdf(fill(report, all, dataSource), folder("report.folder"), prefix + userId + "_");
    }

    public static File runReportToArchive(JasperReport report, Map<String, Object> parameters, JRDataSource dataSource,
                                          String prefix, String letterTemplate, boolean withLetterTemplate,
                                          int leftMargin, int topMargin, int rightMargin, int bottomMargin)
    {
        Map<String, Object> all = layout(parameters, letterTemplate, withLetterTemplate, leftMargin, topMargin);
        return writePdf(fill(report, all, dataSource), folder("archive.folder"), prefix);
    }

    /**
     * The report as a PDF left in the folder of fax.folder, where the fax software picks it up; the
     * text of faxInfo is the fax number, put into the file name after the prefix.
     */
    public static File runReportToFax(JasperReport report, Map<String, Object> parameters, JRDataSource dataSource,
                                      String prefix, String letterTemplate, boolean withLetterTemplate, int leftMargin,
                                      int topMargin, int rightMargin, int bottomMargin, Object faxInfo)
    {
        Map<String, Object> all = layout(parameters, letterTemplate, withLetterTemplate, leftMargin, topMargin);
        String number = faxInfo == null ? "" : String.valueOf(faxInfo).replaceAll("[^0-9+]", "");
        return writePdf(fill(report, all, dataSource), folder("fax.folder"), prefix + number + "_");
    }

    /** The report as comma separated text. */
    public static File runReportToAsciiFile(JasperReport report, Map<String, Object> parameters,
                                            JRDataSource dataSource, String prefix)
    {
        JasperPrint print = fill(report, parameters, dataSource);
        try
        {
            File file = File.createTempFile(prefix, ".csv", folder("report.folder"));
            JRCsvExporter exporter = new JRCsvExporter();
            exporter.setExporterInput(new SimpleExporterInput(print));
            exporter.setExporterOutput(new SimpleWriterExporterOutput(file, "UTF-8"));
            exporter.exportReport();
            return file;
        }
        catch (IOException | JRException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    /** The file's URL, "file:..." */
    public static String getUrl(File file)
    {
        return file.toURI().toString();
    }

    /** The URL under which a client reaches the file: the file's URL, as no HTTP server is set up. */
    public static URL toHttpServerURL(File file)
    {
        try
        {
            return file.toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    /**
     * The report as a PDF in the report folder, its name starting with the report type; a copy
     * goes to the archive when asked for. The print job type is the parameter PrintJobType.
     */
    public static File runReportToPdfWithReportTypeAndOptionalArchive(String userId, JasperReport report,
                                      Map<String, Object> parameters, JRDataSource dataSource, ReportType reportType,
                                      PrintJob.PrintJobType printJobType, boolean withLetterTemplate,
                                      boolean additionalArchive)
    {
        Map<String, Object> all = layout(parameters, null, withLetterTemplate, 0, 0);
        all.put("PrintJobType", String.valueOf(printJobType));
        JasperPrint print = fill(report, all, dataSource);
        File file = writePdf(print, folder("report.folder"), reportType + "_" + userId + "_");
        if (additionalArchive)
            writePdf(print, folder("archive.folder"), reportType + "_");
        return file;
    }

    /**
     * The report as a PDF in the report folder with the standard protection: encrypted with an owner
     * password nobody knows, so it may be read, printed and copied from, but not changed.
     */
    public static File runReportToPdfWithStdProtection(String userId, JasperReport report,
                                      Map<String, Object> parameters, JRDataSource dataSource, String prefix,
                                      String letterTemplate, PrintJob.PrintJobType printJobType,
                                      boolean withLetterTemplate)
    {
        Map<String, Object> all = layout(parameters, letterTemplate, withLetterTemplate, 0, 0);
        all.put("PrintJobType", String.valueOf(printJobType));
        SimplePdfExporterConfiguration protection = new SimplePdfExporterConfiguration();
        protection.setEncrypted(true);
        protection.set128BitKey(true);
        protection.setOwnerPassword(UUID.randomUUID().toString());
        protection.setPermissions(PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY);
        try
        {
            File file = File.createTempFile(prefix + userId + "_", ".pdf", folder("report.folder"));
            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setExporterInput(new SimpleExporterInput(fill(report, all, dataSource)));
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(file));
            exporter.setConfiguration(protection);
            exporter.exportReport();
            return file;
        }
        catch (IOException | JRException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    static JasperPrint fill(JasperReport report, Map<String, Object> parameters, JRDataSource dataSource)
    {
        try
        {
            return JasperFillManager.fillReport(report, new HashMap<>(parameters), dataSource);
        }
        catch (JRException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    static File writePdf(JasperPrint print, File folder, String prefix)
    {
        try
        {
            File file = File.createTempFile(prefix, ".pdf", folder);
            JasperExportManager.exportReportToPdfFile(print, file.getPath());
            return file;
        }
        catch (IOException | JRException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    static Map<String, Object> layout(Map<String, Object> parameters, String letterTemplate, boolean withLetterTemplate,
                                      int leftMargin, int topMargin)
    {
        Map<String, Object> all = new HashMap<>(parameters);
        if (withLetterTemplate)
            all.put("LETTER_TEMPLATE", letterTemplate);
        all.put("LEFT_MARGIN", leftMargin);
        all.put("TOP_MARGIN", topMargin);
        return all;
    }

    /** The folder a setting names, made when missing. */
    static File folder(String key)
    {
        File folder = new File(UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class).getProperty(key));
        folder.mkdirs();
        return folder;
    }
}
