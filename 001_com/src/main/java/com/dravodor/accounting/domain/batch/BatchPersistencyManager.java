/*
 * Supplies Batch with its two DAOs, one for batch rows and one for their entries. It also runs the
 * entry queries keyed by oidbatch: a count used by getEntryCount, and a delete of every entry of a
 * batch used when the batch is deleted.
 */
package com.dravodor.accounting.domain.batch;

import com.dravodor.accounting.persistency.batch.BatchContainer;
import com.dravodor.accounting.persistency.batch.BatchentryContainer;
import com.dravodor.base.persistency.IDao;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.session.SessionContext;
import com.dravodor.serverbase.persistency.PersistentObjectUtils;

/** Reads and writes the batches (BATCH_T) and their entries (BATCHENTRY_T). */
public class BatchPersistencyManager
{
	static IDao<BatchContainer> dao() { return PersistentObjectUtils.getDao("batchDao"); }
	static IDao<BatchentryContainer> entryDao() { return PersistentObjectUtils.getDao("batchentryDao"); }

	/** The batch of that objectid; its row is read on first use. */
	public static Batch getBatch(String objectid) { return new Batch(objectid); }

	static long countEntries(Batch batch)
	{
		return entryDao().getRowCount(Restrictions.eq("oidbatch", batch.getObjectid()));
	}

	static void deleteEntries(Batch batch)
	{
		String user = SessionContext.getInstance().getSession().getUserCode();
		// Each row is deleted by its own objectid and version under the session user's code, one
		// delete call per entry.
		for (BatchentryContainer entry : entryDao().getRows(null, Restrictions.eq("oidbatch", batch.getObjectid())))
			entryDao().delete(user, entry.getObjectid(), entry.getVersion());
	}
}
