/*
 * Turns a subclass's two generic arguments plus two function names into a DbUtils.ITransformList.
 * getInputList sends the list, getInputFun() and the first type argument to TransformObject, and
 * getOutputList does the same with getOutputFun() and the second. Subclasses only return names,
 * while the classes come from reflection on each call, so a subclass must extend this class
 * directly with concrete types.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.db.DbUtils;
import com.elvinix.tagsay.utils.LogUtil;
import com.elvinix.tagsay.utils.TransformObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class ISimplifyTransformList<TBEAN, TDB> implements DbUtils.ITransformList {

    public abstract String getInputFun();

    public abstract String getOutputFun();

    @Override
    public List getInputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, getInputFun(), getBeanClass());
        return ict;
    }

    @Override
    public List getOutputList(List dataList) {
        List ict = TransformObject.getInstance().getResultList(dataList, getOutputFun(), getDbClass());
        return ict;
    }

    public void log() {
        LogUtil.i("qqq", "TBEAN: " + getBeanClass());
        LogUtil.i("qqq", "TDB--: " + getDbClass());
    }

    /**
     * 通过反射,获得定义Class时声明的父类的范型参数的类型.
     * 如public UserDao extends BaseDao<User,Long>
     *
     * @param index 范型的位置, 从0开始计数.
     * @return the generic declaration at index, or Object.class if cannot be
     * determined.
     */
    public Class<Object> getGenericType(int index) {

        // Reads the direct superclass's type arguments, so for CardModelToPersonalTransformList
        // index 0 gives SortCartModel and index 1 gives Personal; a further subclass sees a plain
        // superclass and gets Object.class.
        Type genType = getClass().getGenericSuperclass();

        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        if (index >= params.length || index < 0) {
            throw new RuntimeException("Index outof bounds");
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }

        return (Class) params[index];
    }

    public Class<Object> getBeanClass() {
        return getGenericType(0);
    }

    public Class<Object> getDbClass() {
        return getGenericType(1);
    }

}
