package com.elvinix.tagsay.db;

import com.elvinix.tagsay.base.Assistant;
import com.elvinix.tagsay.model.transform.ISimplifyTransformList;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库操作工具
 */

public class DbUtils<T> {
	private static DbUtils instance = null;
	private static Object lock = new Object();
	/**
	 * Each instance opens its DbManager from Assistant's daoConfig when it is constructed, so that
	 * config must be ready before the first getInstance call.
	 */
	public DbManager db = openDb();

	/**
	 * xUtils 3.8 declares DbException on getDb; a database that cannot be opened is fatal here.
	 */
	private static DbManager openDb() {
		try {
			return x.getDb(Assistant.getInstance().getDaoConfig());
		} catch (DbException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 获取单例
	 */
	public static synchronized DbUtils getInstance() {
		// The method is already synchronized, so the locked re-check repeats the same guard.
		// Either way only one instance is ever created.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new DbUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取db
	 */
	public DbManager getDb() {
		return db;
	}

	/**
	 * 插入多条记录
	 */
	public void insertList(List<T> list) {
		// A null or empty list is skipped.
		if (list != null && list.size() > 0) {
			// Other code that synchronizes on the same list cannot change it during the loop. Each
			// element is saved on its own, so one failure is logged and the rest are still
			// written.
			synchronized (list) {
				for (T t : list) {
					try {
						db.saveOrUpdate(t);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * 插入单个对象
	 */
	public void insertObject(T t) {
		// Both insertObject and addObject call saveOrUpdate, so a row with the same id is
		// overwritten.
		if (t != null)
			try {
				db.saveOrUpdate(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 插入或更新单个对象
	 */
	public void addObject(T t) {
		if (t != null)
			try {
				db.saveOrUpdate(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

    /**
     * Errors are logged and swallowed, so callers cannot tell whether a row was removed.
     */
    public void delObjectById(Class<?> clazz, Object idValue) {
        try {
            db.deleteById(clazz, idValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除整张表
     *
     */
    public void delList(Class<?> clazz) {
        try {
            // Removes every row but keeps the table.
            db.delete(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找 All
     */
    public List<?> findList(Class<?> clazz) {
        List<?> list = new ArrayList<>();
        try {
            list = db.selector(clazz)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // findList never returns null; an error or a null result gives an empty list.
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    /**
     * 排序查询
     *
     */
    public List<?> findListOrder(Class<?> clazz, String param, boolean desc) {
        // Unlike findList, a null result from findAll is passed through unchanged.
        List<?> list = new ArrayList<>();
        try {
            list = db.selector(clazz).orderBy(param, desc).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按两列排序查询
     *
     */
    public List<?> findListOrderOrder(Class<?> clazz, String param1,
                                      boolean desc1, String param2, boolean desc2) {
        List<?> list = new ArrayList<>();
        try {
            list = db.selector(clazz).orderBy(param1, desc1).orderBy(param2, desc2)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The varargs arrive as a String[] and go to the Object overload's String[] branch.
     */
    public List<?> findListWheres(Class<?> clazz, String columnName, String op, String... value) {
        return findListWhere(clazz, columnName, op, value);
    }

    /**
     * 以某字段的形式，查询相关信息
     */
    @SuppressWarnings("unchecked")
    public List<?> findListWhere(Class<?> clazz, String columnName, String op,
                                 Object value) {
        List<?> list = new ArrayList<>();
        try {
            // Only null, String and String[] are queried. Any other type, such as Integer, returns
            // the empty list without a query.
            if (value == null) {
                list = db.selector(clazz).where(columnName, op, null)
                        .findAll();
            } else if (value instanceof String) {
                list = db.selector(clazz)
                        .where(columnName, op, new String[]{value.toString()})
                        .findAll();
            } else if (value instanceof String[]) {
                list = db.selector(clazz).where(columnName, op, value)
                        .findAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 以某字段的按某升降序输出
     */
    public List<?> findListWhereOrderBy(Class<?> clazz, String col,
                                        String where, Object str, String orderColumnBy, boolean isDesc) {
        List<?> list = new ArrayList<>();
        try {
            // A null str throws inside the try, so the result is the empty list.
            list = db.selector(clazz)
                    .where(col, where, new String[]{str.toString()})
                    .orderBy(orderColumnBy, isDesc).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 某字段的条件查询
     *
     */
    public List<?> findListWheres(Class<?> clazz, String columnName, String op,
                                  Object[] value) {
        List<?> list = new ArrayList<>();
        try {
            list = db.selector(clazz).where(columnName, op, value).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The delete runs before the insert with no transaction. If saving fails, the table keeps only
     * the rows that were written. The same list instance is returned.
     */
    public List<?> delAndInsert(Class<?> clazz, List<T> list) {
        delList(clazz);
        insertList(list);
        return list;
    }

    /**
     * 条件删除
     *
     */
    public void delWheres(Class<?> clazz, String columnName, String op, String value) {
        try {
            // The single value is wrapped in a one-element array.
            db.delete(clazz, WhereBuilder.b(columnName, op, new String[]{value}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * return the count of Class
     *
     */
    public int getCount(Class<?> clazz) {
        int count = 0;
        try {
            // count() is a long narrowed to int, so values above Integer.MAX_VALUE wrap. On error
            // the count is 0.
            count = (int) db.selector(clazz).count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获得某张表条数
     *
     */
    public int getCount2(Class<?> clazz) {
        // Loads every row just to count them. The result is 0 on error or for an empty table.
        List<?> list = findList(clazz);
        return (list != null && !list.isEmpty()) ? list.size() : 0;
    }

    /**
     * 某个条件的条数
     */
    public int getCount(Class<?> clazz, String columnName, String op, String... value) {
        // Rows matching the condition; 0 if the query fails.
        List<?> list = findListWhere(clazz, columnName, op, value);
        return (list != null && !list.isEmpty()) ? list.size() : 0;
    }

    /**
     * 删除所有表
     */
    public void dropDb() {
        try {
            db.dropDb();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 库表记录与 bean 之间的转换：getInputList 把 bean 列表转成要存的记录，getOutputList 把记录转回 bean
	 */
	public interface ITransformList {
		List getInputList(List dataList);

		List getOutputList(List dataList);
	}

	/**
	 * 查出转换器的记录类（ISimplifyTransformList 的第二个范型参数）所在表的全部记录，转成 bean 列表
	 */
	public List findToOutputList(ITransformList transform) {
		return transform.getOutputList(findList(((ISimplifyTransformList) transform).getDbClass()));
	}

	/**
	 * 查出 clazz 表中 columnName 等于 value 的记录，转成 bean 列表
	 */
	public List findToOutputList(Class<?> clazz, String columnName, String value, ITransformList transform) {
		return transform.getOutputList(findListWhere(clazz, columnName, "=", value));
	}

	/**
	 * 已查出的记录转成 bean 列表
	 */
	public List listToOutputList(List dataList, ITransformList transform) {
		return transform.getOutputList(dataList);
	}

	/**
	 * bean 列表转成转换器的记录类后，替换该表的全部记录
	 */
	public List delAndInsert(List dataList, ITransformList transform) {
		return delAndInsert(((ISimplifyTransformList) transform).getDbClass(), transform.getInputList(dataList));
	}
}
