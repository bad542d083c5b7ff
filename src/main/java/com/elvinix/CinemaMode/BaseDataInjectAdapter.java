/*
 * Walks an entity's declared fields and, for each field the subclass accepts, reads the field's
 * getter as a String and hands it to the subclass along with the model it picked for that field.
 * For each field, subclasses supply the filter (isContains), then the target model (getModel),
 * then how the value is stored (setItemData), called in that order.
 */
package com.elvinix.CinemaMode;

import com.elvinix.tagsay.ui.qrcodeshow.model.ICommonItemModel;
import com.elvinix.tagsay.utils.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseDataInjectAdapter {


    public void injectData(Object entity) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?> claEntity = entity.getClass();// 得到对象
        Field[] fields = claEntity.getDeclaredFields();// 获取字段
        for (Field field : fields) {
            String fieldName = field.getName();// 字段名字
            boolean isContains = isContains(fieldName, entity);

            if (isContains) {
                ICommonItemModel model = getModel(fieldName);

                Class<String> cla = String.class;
                String methodName = "get" + StringUtil.captureName(fieldName);// 方法名称
                Method method = claEntity.getDeclaredMethod(methodName);
                // The getter must return a String or null. Any other type throws
                // ClassCastException, and a missing getter throws NoSuchMethodException; either
                // one ends the whole loop.
                String value = cla.cast(method.invoke(entity));
                setItemData(model, fieldName, value);
            }
        }
    }

    public abstract boolean isContains(String fieldName, Object entity);

    public abstract void setItemData(ICommonItemModel model, String fieldName, String value);

    public abstract ICommonItemModel getModel(String fieldName);
}
