/*
 * Maps rows of the resource translation table, read through an injected DAO, into
 * ResourceTranslation objects, and writes translations back through an I18NClient. Every list
 * lookup builds a criterion on resourcemodule, parent, component and language and hands it to
 * query. query turns each returned row into a ResourceTranslation and copies its texts and
 * metadata through fillResourceTranslation. load fills an object the caller supplies instead of
 * returning one. setDao must be called before use, and afterPropertiesSet, run by Spring after
 * injection, rejects a missing DAO.
 */
package com.dravodor.serverbase.domain.resource;

import com.dravodor.base.i18n.I18NClient;
import com.dravodor.base.i18n.I18NData;
import com.dravodor.base.persistency.criterion.Criterion;
import com.dravodor.base.persistency.criterion.Order;
import com.dravodor.base.persistency.criterion.Restrictions;
import com.dravodor.base.persistency.global.resourcetranslat.IResourcetranslatDao;
import com.dravodor.base.persistency.global.resourcetranslat.ResourcetranslatContainer;
import com.dravodor.base.text.TextFactory;
import com.dravodor.serverbase.mapper.ExceptionMapper;

import org.springframework.beans.factory.InitializingBean;

public class ResourceTranslationPersistencyManager implements InitializingBean,
                                                 IResourceTranslationPersistencyManager
{
  private IResourcetranslatDao dao;

  public void save(ResourceTranslation translation)
  {
    // Writing bypasses the DAO: all eleven values of the translation, including the three
    // no-fields, are packed into one I18NData and passed to put.
    I18NClient i18n = new I18NClient();

    I18NData data = new I18NData(translation.getLanguage(), translation.getModule(),
                                 translation.getParent(), translation.getComponent(),
                                 translation.getCaption(), translation.getHint(),
                                 translation.getShortcut(), translation.getDescription(),
                                 translation.getNoCaption(), translation.getNoHint(),
                                 translation.getNoShortcut());

    i18n.put(data);
  }

  private ResourceTranslation[] query(Order[] order, Criterion criterion)
  {
    // An empty result yields an empty array, not null.
    ResourcetranslatContainer[] containers = dao.getRows(order, criterion);
    int c = containers.length;
    ResourceTranslation[] toReturn = new ResourceTranslation[c];
    for ( int i = 0; i < c; i++ )
    {
      // The constructor receives the row's key columns; fillResourceTranslation then adds
      // timestamp, last user, object id, version and the text fields.
      toReturn[i] = new ResourceTranslation(containers[i].language, containers[i].resourcemodule,
                                            containers[i].parent, containers[i].component, true);
      fillResourceTranslation(toReturn[i], containers[i]);
    }
    return toReturn;
  }

  public ResourceTranslation[] getResourceTranslations(String language, String dialogName)
  {
    Criterion crit = Restrictions.and(Restrictions.eq("language", language),
                                      Restrictions.eq("resourcemodule", dialogName));

    // A null order passes no sort order, so rows come back in whatever order the DAO returns them.
    return query(null, crit);
  }

  public ResourceTranslation[] getRightTranslations()
  {

    // Sorting by module, parent, component and then language keeps all language variants of one
    // component next to each other.
    return query(new Order[] { Order.asc("resourcemodule"), Order.asc("parent"),
        Order.asc("component"), Order.asc("language") }, Restrictions.eq("resourcemodule", "right"));
  }

  public ResourceTranslation[] getErrorMessageTranslations()
  {
    return query(
                 new Order[] { Order.asc("resourcemodule"), Order.asc("parent"),
                     Order.asc("component"), Order.asc("language") },
                 Restrictions.eq("resourcemodule", "errormessage"));

  }

  public ResourceTranslation[] getProtocolTextTranslations()
  {

    return query(new Order[] { Order.asc("resourcemodule"), Order.asc("parent"),
        Order.asc("component"), Order.asc("language") },
                 Restrictions.eq("resourcemodule", "protocoltext"));
  }

  public ResourceTranslation[] getMenuTranslations()
  {

    // Both module and parent must equal menu, so menu rows stored under any other parent are not
    // returned.
    return query(new Order[] { Order.asc("resourcemodule"), Order.asc("parent"),
        Order.asc("component"), Order.asc("language") },

                 Restrictions.and(Restrictions.eq("resourcemodule", "menu"),
                                  Restrictions.eq("parent", "menu")));
  }

  public ResourceTranslation[] getSystemReportTranslations(String reportType, String reportName)
  {
    Criterion crit = Restrictions.and(
                                      Restrictions.eq("resourcemodule", "server"),
                                      Restrictions.and(Restrictions.eq("parent", reportType),
                                                       Restrictions.eq("component", reportName)));

    // For example, reportType invoice and reportName summary select module server, parent invoice
    // and component summary, giving one row per language.
    return query(new Order[] { Order.asc("language") }, crit);
  }

  public void load(ResourceTranslation translation)
  {
    ResourcetranslatContainer cont = null;
    // An object id, when present, takes precedence over the domain key and reads the row directly.
    if ( translation.hasObjectid() )
    {
      cont = dao.getRowByObjectID(translation.getObjectid());
    }
    else
    {
      ResourceTranslationDomainKey key = (ResourceTranslationDomainKey) translation.getDomainID();
      if ( key == null )
        throw ExceptionMapper.makeApplicationException("object has no domainkey");

      // All four key columns must match; if several rows do, only the first one returned is used.
      ResourcetranslatContainer[] erg = dao.getRows(null, Restrictions.conjunction()
          .add(Restrictions.eq("language", key.getLanguage()))
          .add(Restrictions.eq("resourcemodule", key.getModule()))
          .add(Restrictions.eq("parent", key.getParent()))
          .add(Restrictions.eq("component", key.getComponent())));

      if ( erg.length > 0 )
        cont = erg[0];
    }

    if ( cont == null )
    {
      // When no row is found, the three no-fields are set to Integer.MIN_VALUE and everything else
      // on the object keeps its previous value.
      translation.setNoCaption(Integer.MIN_VALUE);
      translation.setNoHint(Integer.MIN_VALUE);
      translation.setNoShortcut(Integer.MIN_VALUE);
    }
    else
    {
      fillResourceTranslation(translation, cont);
    }
  }

  private void fillResourceTranslation(ResourceTranslation translation,
                                       ResourcetranslatContainer cont)
  {
    // Shared by query and load, so both paths fill metadata and texts the same way.
    translation.setTimestamp(cont.getObjectTS());
    translation.setLastuser(cont.getLastUserid());
    translation.setObjectid(cont.getObjectid());
    translation.setVersion(cont.getVersion());
    translation.setData(cont.caption, cont.resourcehint, cont.shortcut, cont.description,
                        cont.nocaption, cont.nohint, cont.noshortcut);

  }

  public void setDao(IResourcetranslatDao dao)
  {
    this.dao = dao;
  }

  public void afterPropertiesSet()
  {
    if ( dao == null )
      throw new IllegalArgumentException(TextFactory.makeArgumentNotSet("dao"));
  }

  public ResourceTranslation[] getPrintManagerTranslations(String reportName)
  {
    Criterion crit = Restrictions.and(
                                      Restrictions.eq("resourcemodule", "server"),
                                      Restrictions.and(Restrictions.eq("parent", "printmanager"),
                                                       Restrictions.eq("component", reportName)));

    // Same shape as getSystemReportTranslations, but with parent fixed to printmanager and the
    // argument used as the component.
    return query(new Order[] { Order.asc("language") }, crit);
  }

  public ResourceTranslation[] getErrorMessageTranslationsForParent(String parent, String language)
  {
    Criterion crit = Restrictions.and(
                                      Restrictions.eq("resourcemodule", "errormessage"),
                                      Restrictions.and(Restrictions.eq("parent", parent),
                                                       Restrictions.eq("language", language)));

    // Sorted by component, so the messages of one parent and language come back in component
    // order.
    return query(new Order[] { Order.asc("component") }, crit);
  }

}
