/*
 * Holds one session's HistoryBeanDao. The DAO's config is copied from the master's map, given an
 * identity scope of the requested type, and registered under HistoryBean so generic session calls
 * reach it.
 */
package com.example.bjchaoyang.mdao;

import com.example.bjchaoyang.GsonBean.HistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session. Written by hand in the form greenDAO 3 generates.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyBeanDaoConfig;

    private final HistoryBeanDao historyBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own identity scope, kept apart from the master's config
        // and from other sessions.
        historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        // The DAO receives this session, so its entities are tied to it.
        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);

        // Lets the session's entity-level calls find this DAO by the HistoryBean class.
        registerDao(HistoryBean.class, historyBeanDao);
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }
}
