package com.dravodor.framework.domain.paymentbase;

import com.dravodor.base.UtilitiesManager;
import com.dravodor.base.persistency.Container;
import com.dravodor.base.persistency.IDao;
import com.dravodor.base.session.SessionContext;
import com.dravodor.common.persistency.payment.PaymentsessionContainer;
import com.dravodor.framework.mapper.PaymentCountryMapper;
import com.dravodor.serverbase.mapper.ExceptionMapper;
import com.dravodor.serverbase.persistency.PersistentObject;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/**
 * The columns every payment session has, and the read, write and delete steps the persistency
 * managers of the payment objects share.
 */
public class PaymentSessionPersistencyManager
{
	/** Identity and version, name, creator, note, payment country and the base workflow steps. */
	public static void fillContainerBase(PaymentsessionContainer container, PaymentSession bo)
	{
		container.setObjectid(bo.getObjectid());
		container.setVersion(bo.getVersion());
		container.name = bo.getName();
		container.creator = bo.getCreator();
		container.creationdate = bo.getCreationDate();
		container.note = bo.getNote();
		container.oidfreeforpayment = PersistentObjectUtils.getObjectidForContainer(bo.getFreeForPayment());
		container.oidcheques = PersistentObjectUtils.getObjectidForContainer(bo.getCheques());
		container.oidbacs = PersistentObjectUtils.getObjectidForContainer(bo.getBacs());
		container.oidisdone = PersistentObjectUtils.getObjectidForContainer(bo.getIsDone());
		container.suppliercountry = PaymentCountryMapper.toInt(bo.getPaymentCountry());
	}

	@SuppressWarnings("unchecked")
	public static <C extends Container> IDao<C> getDao(String beanName)
	{
		return UtilitiesManager.getBean(beanName, IDao.class);
	}

	/** The row of the object; a missing row raises a data-not-found exception. */
	public static <C extends Container> C read(IDao<C> dao, PersistentObject bo)
	{
		C container = dao.getRowByObjectID(bo.getObjectid());
		if (container == null)
			throw ExceptionMapper.makeDataNotFoundPersistencyException(bo.getObjectid());
		copyIdentity(container, bo);
		return container;
	}

	/** Inserts the row of a new object, else updates it, and copies the written identity back. */
	public static <C extends Container> void write(IDao<C> dao, PersistentObject bo, C container)
	{
		container.setObjectid(bo.getObjectid());
		container.setVersion(bo.getVersion());
		String user = SessionContext.getInstance().getSession().getUserCode();
		try
		{
			container = bo.isNew() ? dao.insert(user, container) : dao.update(user, container);
		}
		catch (Exception e)
		{
			throw ExceptionMapper.makeApplicationException(e);
		}
		copyIdentity(container, bo);
	}

	public static void remove(IDao<?> dao, PersistentObject bo)
	{
		dao.delete(SessionContext.getInstance().getSession().getUserCode(), bo.getObjectid(), bo.getVersion());
	}

	public static void copyIdentity(Container container, PersistentObject bo)
	{
		bo.setObjectid(container.getObjectid());
		bo.setTimestamp(container.getObjectTS());
		bo.setLastuser(container.getLastUserid());
		bo.setVersion(container.getVersion());
	}
}
