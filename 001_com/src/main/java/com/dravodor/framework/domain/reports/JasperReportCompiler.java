/*
 * Compiles JasperReports .jrxml templates into JasperReport objects, either from the classpath or,
 * for a user's own report, from the custom report folder. When no custom file exists, the
 * classpath report is used. Every failure is turned into an application exception.
 */
package com.dravodor.framework.domain.reports;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.configuration.Configuration;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.mapper.StringMapper;

import java.io.File;
import java.io.InputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

/** Compiles the .jrxml reports. */
public final class JasperReportCompiler
{
    private JasperReportCompiler()
    {
    }

    /** Compiles the report at that classpath path. */
    public static JasperReport compileReport(String classpathJrxml)
    {
        // Try-with-resources closes the stream after compiling. getResourceAsStream returns null
        // instead of throwing when the path is not on the classpath, which is why the null check
        // is needed.
        try (InputStream in = JasperReportCompiler.class.getClassLoader().getResourceAsStream(classpathJrxml))
        {
            if (in == null)
                throw ExceptionMapper.makeApplicationException("report not found: " + classpathJrxml);
            return JasperCompileManager.compileReport(in);
        }
        catch (JRException | java.io.IOException e)
        {
            throw ExceptionMapper.makeApplicationException(e);
        }
    }

    /**
     * Compiles the user's own report stored as "objectid.jrxml" in the folder of the setting
     * report.custom.folder, or the default report when there is none.
     */
    public static JasperReport compileReport(String oidReport, String defaultJrxml)
    {
        if (!StringMapper.isNullString(oidReport))
        {
            // The folder defaults to "reports", a relative path resolved against the working
            // directory; for example, oidReport "A1" gives reports/A1.jrxml.
            File custom = new File(UtilitiesManager.getBean("com.infor.igf.configuration", Configuration.class)
                .getProperty("report.custom.folder", "reports"), oidReport + ".jrxml");
            // Only an existing regular file is used. A missing file, a directory, or an oid that
            // StringMapper treats as null falls through to the default report.
            if (custom.isFile())
            {
                try
                {
                    return JasperCompileManager.compileReport(custom.getPath());
                }
                catch (JRException e)
                {
                    throw ExceptionMapper.makeApplicationException(e);
                }
            }
        }
        return compileReport(defaultJrxml);
    }
}
