/*
 * Copies the columns shared by every payment session from the session object into a
 * PaymentsessionContainer, leaving the container's other fields as they are.
 */
package com.dravodor.framework.domain.paymentbase;

import com.dravodor.common.persistency.payment.PaymentsessionContainer;
import com.dravodor.framework.mapper.PaymentCountryMapper;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/**
 * The columns every payment session has.
 */
public class PaymentSessionPersistencyManager
{
	/** Identity and version, name, creator, note, payment country and the base workflow steps. */
	public static void fillContainerBase(PaymentsessionContainer container, PaymentSession bo)
	{
		// Objectid and version carry the session row's identity over to the container.
		container.setObjectid(bo.getObjectid());
		container.setVersion(bo.getVersion());
		// The session getters call requireLoaded, so a session that is not yet loaded is loaded
		// before its values are copied.
		container.name = bo.getName();
		container.creator = bo.getCreator();
		container.creationdate = bo.getCreationDate();
		container.note = bo.getNote();
		// Each workflow step is stored as the objectid of its own row; a step can still be null
		// when it was never stamped.
		container.oidfreeforpayment = PersistentObjectUtils.getObjectidForContainer(bo.getFreeForPayment());
		container.oidcheques = PersistentObjectUtils.getObjectidForContainer(bo.getCheques());
		container.oidbacs = PersistentObjectUtils.getObjectidForContainer(bo.getBacs());
		container.oidisdone = PersistentObjectUtils.getObjectidForContainer(bo.getIsDone());
		// The payment country is stored as an int, converted by PaymentCountryMapper, in the
		// column suppliercountry.
		container.suppliercountry = PaymentCountryMapper.toInt(bo.getPaymentCountry());
	}
}
