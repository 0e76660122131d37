package com.dravodor.framework.domain.payment.sepa.base;

import com.prowidesoftware.swift.model.mx.AbstractMX;
import com.prowidesoftware.swift.model.mx.MxWriteParams;

/**
 * Writes an ISO 20022 message as the bare Document a bank takes (no application header), in the
 * message's namespace without prefix.
 */
public final class MxDocumentWriter
{
  private MxDocumentWriter()
  {
  }

  public static String write(AbstractMX message)
  {
    MxWriteParams params = new MxWriteParams();
    params.prefix = null;
    params.includeXMLDeclaration = true;
    params.indent = "  ";
    return message.document(params);
  }
}
