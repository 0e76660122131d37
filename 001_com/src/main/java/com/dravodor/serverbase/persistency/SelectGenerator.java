package com.dravodor.serverbase.persistency;

import com.dravodor.base.persistency.Container;
import com.dravodor.base.persistency.JdbcDao;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Order;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A select on a view: the view is described by its container (its table is named after it), each
 * row of the dataset holds that container first.
 */
public class SelectGenerator
{
    private final JdbcDao<? extends Container> mDao;
    private final Order[] mOrder;
    private final Criterion mCriterion;
    private final Integer mMaxRows;
    private final boolean mDistinct;

    /**
     * A null order keeps the database's order, a null criterion selects all rows, a null maxRows
     * does not limit them; distinct drops a row whose objectid came before (a view may repeat one).
     */
    public <C extends Container> SelectGenerator(Class<C> view, Order[] order, Criterion criterion, Integer maxRows, boolean distinct)
    {
        mDao = new JdbcDao<C>(view);
        mOrder = order;
        mCriterion = criterion;
        mMaxRows = maxRows;
        mDistinct = distinct;
    }

    public int getRowCount()
    {
        if (mDistinct)
            return getRows().size();
        long count = mDao.getRowCount(mCriterion);
        return (int) (mMaxRows == null ? count : Math.min(count, mMaxRows));
    }

    public SelectGeneratorDataSet makeDataset()
    {
        List<Object[]> rows = new ArrayList<>();
        for (Container row : getRows())
            rows.add(new Object[] { row });
        return new SelectGeneratorDataSet(rows);
    }

    private List<Container> getRows()
    {
        List<Container> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Container row : mDao.getRows(mOrder, mCriterion))
        {
            if (mMaxRows != null && result.size() >= mMaxRows)
                break;
            if (!mDistinct || seen.add(row.getObjectid()))
                result.add(row);
        }
        return result;
    }
}
