/*
 * Keeps one lazily created greenDAO session over the local database named jugui and exposes the
 * HistoryBean DAO through thin wrappers. getDaoUtils builds the instance once under a class lock.
 * The constructor opens the database and stores the DAO in a static field that every other method
 * uses. MyApp.context must therefore be set before the first call.
 */
package com.example.bjchaoyang.GsonBean.tools;

import com.example.bjchaoyang.GsonBean.HistoryBean;
import com.example.bjchaoyang.MyApp;
import com.example.bjchaoyang.mdao.DaoMaster;
import com.example.bjchaoyang.mdao.DaoSession;
import com.example.bjchaoyang.mdao.HistoryBeanDao;

import org.greenrobot.greendao.database.Database;

import java.util.List;

public class DaoUtils {
    private  static DaoUtils daoUtils;
    private  static HistoryBeanDao historyBeanDao;

    private DaoUtils() {
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(MyApp.context, "jugui");
        Database readableDb = openHelper.getReadableDb();
        DaoMaster daoMaster = new DaoMaster(readableDb);
        DaoSession session = daoMaster.newSession();
        historyBeanDao = session.getHistoryBeanDao();
    }

    public  static DaoUtils getDaoUtils() {
        if (daoUtils == null) {
            synchronized (DaoUtils.class){
                if (daoUtils == null) {
                    daoUtils = new DaoUtils();
                }
            }
        }
        return daoUtils;
    }


    public void  deleteAll() {
        historyBeanDao.deleteAll();
    }
    public void insert(String query) {
        // Each call inserts a new HistoryBean row built from the query text.
        historyBeanDao.insert(new HistoryBean(query));
    }
    public void delete(HistoryBean historyBean) {
        historyBeanDao.delete(historyBean);
    }
    public List<HistoryBean> loadAll() {
       return historyBeanDao.loadAll();
    }
    public void update(String query) {
        historyBeanDao.update(new HistoryBean(query));
    }

}
