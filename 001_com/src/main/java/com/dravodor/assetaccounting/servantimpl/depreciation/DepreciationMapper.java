package com.dravodor.assetaccounting.servantimpl.depreciation;

import com.dravodor.assetaccounting.depreciation.DepreciationStruct;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Junction;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.serverbase.mapper.StringMapper;

/** Maps the preset of a depreciation run to the query on the fixed assets. */
public class DepreciationMapper {
  /** The assets of the company with data in the area, limited by the preset's codes. */
  public static Criterion fillQueryFilter(DepreciationStruct preset) {
    Junction where = Restrictions.conjunction();
    where.add(Restrictions.eq("oidcompany", preset.oidCompany));
    where.add(Restrictions.sqlRestriction(
            "OBJECTID IN (SELECT OIDFIXEDASSET FROM FIXEDASSETAREA_T WHERE OIDDEPRECIATIONAREA = ?)",
            preset.area.oidTs.objectid));
    if (!StringMapper.isNullString(preset.fixedAssetFrom)) {
      where.add(Restrictions.ge("code", preset.fixedAssetFrom));
    }
    if (!StringMapper.isNullString(preset.fixedAssetUntil)) {
      where.add(Restrictions.le("code", preset.fixedAssetUntil));
    }
    return where;
  }

  public static Order[] fillQuerySort() {
    return new Order[]{Order.asc("code")};
  }
}
