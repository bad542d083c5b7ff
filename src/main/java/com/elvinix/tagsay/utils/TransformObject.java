/*
 * Converts between the app's beans, list models and model classes by copying fields that share a
 * name. Each public conversion builds a fresh target and hands it to copy. copy walks the target's
 * class chain, finds the same-named source field with findField, and fills it through convert,
 * which adapts only String and int and skips anything else. getResultList applies one conversion,
 * chosen by name through reflection, to every element of a list, so these methods must stay public
 * and keep their exact parameter types. initSortLetters separately sets the index letter of a
 * SortCartModel.
 */
package com.elvinix.tagsay.utils;

import com.elvinix.tagsay.bean.CardInfoEntity;
import com.elvinix.tagsay.bean.SortModel;
import com.elvinix.tagsay.data.bean.CardListBean;
import com.elvinix.tagsay.data.bean.SortCartModel;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.contact.ContactEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.search.SearchListBean;
import com.elvinix.tagsay.data.model.EnterpriseEntity;
import com.elvinix.tagsay.model.ArticleDetail;
import com.elvinix.tagsay.model.Enterprise;
import com.elvinix.tagsay.model.EnterpriseDetail;
import com.elvinix.tagsay.model.Friend;
import com.elvinix.tagsay.model.Group;
import com.elvinix.tagsay.model.Nav;
import com.elvinix.tagsay.model.OffFriend;
import com.elvinix.tagsay.model.Personal;
import com.elvinix.tagsay.model.Product;
import com.elvinix.tagsay.model.ProductDetail;
import com.elvinix.tagsay.model.UnFriend;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TransformObject<T> {

    /**
     * Created lazily on the first getInstance call. The class holds no other state, so any
     * instance behaves the same.
     */
    private static TransformObject instance = null;

    public static TransformObject getInstance() {
        if (instance == null)
            instance = new TransformObject();
        return instance;
    }

    /**
     * Sets the sort letter to the upper-cased first character of whatever getSelling returns for
     * name, provided that character is A to Z. A null or empty result, or a first character such
     * as a digit, gives "!". For example, "abc" gives "A" and "3x" gives "!".
     */
    public static void initSortLetters(SortCartModel sortCartModel, String name) {
        CharacterParser characterParser = CharacterParser.getInstance();
        String pinyin = characterParser.getSelling(name);

        if (pinyin == null || pinyin.equals("")) {
            sortCartModel.setSortLetters("!");
        } else {
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortCartModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortCartModel.setSortLetters("!");
            }
        }
    }

    /**
     * 对列表中的每一项调用本类中名为 funName、参数类型为 clazz 的转换方法，按原顺序返回结果；
     * dataList 为 null 时返回空列表
     */
    public List getResultList(List dataList, String funName, Class clazz) {
        List result = new ArrayList();
        if (dataList == null) {
            return result;
        }
        try {
            // getMethod finds only public methods whose parameter type equals clazz exactly, so
            // passing a subclass of the declared type fails. A failed lookup, or an exception
            // thrown inside the conversion, surfaces as IllegalArgumentException with the name and
            // type in its message. Example: getResultList(navs, "entityToNav", NavEntity.class)
            // returns Nav objects in the same order.
            Method method = TransformObject.class.getMethod(funName, clazz);
            for (Object item : dataList) {
                // A null element makes the invoked conversion throw. The catch below turns that
                // into IllegalArgumentException, so no partial list is returned.
                result.add(method.invoke(this, item));
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException("no conversion " + funName + "(" + clazz.getSimpleName() + ")", e);
        }
        return result;
    }

    /**
     * SortModel 先按它自己的 transformToLinkEntity / transformToGroupEntity 转成联系人或分组，再存表
     */
    public Friend listEntityToFriend(SortModel entity) {
        return copy(entity.transformToLinkEntity(), new Friend());
    }

    public Group listEntityToGroup(SortModel entity) {
        return copy(entity.transformToGroupEntity(), new Group());
    }

    /**
     * Like the other one-line conversions here, this carries over only fields whose names appear
     * in both classes. Target fields with no match keep the values the new object starts with.
     */
    public ArticleDetail sortCartModelToArticleEntity(SortCartModel entity) {
        return copy(entity, new ArticleDetail());
    }

    public EnterpriseDetail sortCartModelToEnterpriseDetail(SortCartModel entity) {
        return copy(entity, new EnterpriseDetail());
    }

    public Enterprise sortCartModelToEnterprise(SortCartModel entity) {
        return copy(entity, new Enterprise());
    }

    public Personal sortCartModelToPersonal(SortCartModel entity) {
        return copy(entity, new Personal());
    }

    public ProductDetail sortCartModelToProductDetail(SortCartModel entity) {
        return copy(entity, new ProductDetail());
    }

    public Product sortCartModelToProduct(SortCartModel entity) {
        return copy(entity, new Product());
    }

    public EnterpriseDetail enterpriseEntityToEnterpriseDetail(EnterpriseEntity entity) {
        return copy(entity, new EnterpriseDetail());
    }

    public ArticleDetail entityToArticleDetail(ArticleEntity entity) {
        return copy(entity, new ArticleDetail());
    }

    public EnterpriseDetail entityToEnterpriseDetail(CardInfoEntity entity) {
        return copy(entity, new EnterpriseDetail());
    }

    public ProductDetail entityToProductDetail(CardInfoEntity entity) {
        return copy(entity, new ProductDetail());
    }

    public Enterprise cardListBeanToEnterprise(CardListBean.CommonCardEntity entity) {
        return copy(entity, new Enterprise());
    }

    public Personal cardListBeanToPersonal(CardListBean.CommonCardEntity entity) {
        return copy(entity, new Personal());
    }

    public Product cardListBeanToProduct(CardListBean.CommonCardEntity entity) {
        return copy(entity, new Product());
    }

    public Nav entityToNav(NavEntity entity) {
        return copy(entity, new Nav());
    }

    public OffFriend listEntityToOffFriend(ContactEntity entity) {
        return copy(entity, new OffFriend());
    }

    public UnFriend listEntityToUnFriend(ContactEntity entity) {
        return copy(entity, new UnFriend());
    }

    public ProductDetail productEntityToProductDetail(SearchListBean.ProductEntity entity) {
        return copy(entity, new ProductDetail());
    }

    public SearchListBean.ProductEntity productDetailToProductEntity(ProductDetail entity) {
        // The outer.new syntax is required because ProductEntity is an inner class. It needs an
        // enclosing SearchListBean, and here that is a fresh empty one.
        return copy(entity, new SearchListBean().new ProductEntity());
    }

    public Friend listSearchEntityToFriend(ContactEntity entity) {
        return copy(entity, new Friend());
    }

    public OffFriend listSearchEntityToOffFriend(ContactEntity entity) {
        return copy(entity, new OffFriend());
    }

    public UnFriend listSearchEntityToUnFriend(ContactEntity entity) {
        return copy(entity, new UnFriend());
    }

    public SortCartModel articleEntityToSortCartModel(ArticleDetail entity) {
        return copy(entity, new SortCartModel());
    }

    public SortCartModel enterpriseDetailToSortCartModel(EnterpriseDetail entity) {
        return copy(entity, new SortCartModel());
    }

    public SortCartModel enterpriseToSortCartModel(Enterprise entity) {
        return copy(entity, new SortCartModel());
    }

    public SortCartModel personalToSortCartModel(Personal entity) {
        return copy(entity, new SortCartModel());
    }

    public SortCartModel productDetailToSortCartModel(ProductDetail entity) {
        return copy(entity, new SortCartModel());
    }

    public SortCartModel productToSortCartModel(Product entity) {
        // 作为名片消息发出：id、类型、名称、图片、简介即消息的 qrCodeId、qrType、title、imgUrl、congent
        SortCartModel model = copy(entity, new SortCartModel());
        // These setters run after copy, so they replace whatever copy put into qrCodeId, qrType,
        // title, imgUrl and congent from same-named Product fields.
        model.setQrCodeId(entity.getId());
        model.setQrType(entity.getType());
        model.setTitle(entity.getName());
        model.setImgUrl(entity.getImg());
        model.setCongent(entity.getContent());
        return model;
    }

    public EnterpriseEntity enterpriseDetailToEnterpriseEntity(EnterpriseDetail entity) {
        return copy(entity, new EnterpriseEntity());
    }

    public ArticleEntity articleDetailToEntity(ArticleDetail entity) {
        return copy(entity, new ArticleEntity());
    }

    public CardInfoEntity enterpriseDetailToEntity(EnterpriseDetail entity) {
        return copy(entity, new CardInfoEntity());
    }

    public CardInfoEntity productDetailToEntity(ProductDetail entity) {
        return copy(entity, new CardInfoEntity());
    }

    public CardListBean.CommonCardEntity enterpriseToEntity(Enterprise entity) {
        return copy(entity, new CardListBean().new CommonCardEntity());
    }

    public CardListBean.CommonCardEntity personalToEntity(Personal entity) {
        return copy(entity, new CardListBean().new CommonCardEntity());
    }

    public CardListBean.CommonCardEntity productToEntity(Product entity) {
        return copy(entity, new CardListBean().new CommonCardEntity());
    }

    public NavEntity navToNavListEntity(Nav entity) {
        return copy(entity, new NavEntity());
    }

    public ContactEntity friendToEntity(Friend entity) {
        return copy(entity, new ContactEntity());
    }

    public ContactEntity OffFriendToEntity(OffFriend entity) {
        return copy(entity, new ContactEntity());
    }

    public ContactEntity UnFriendToEntity(UnFriend entity) {
        return copy(entity, new ContactEntity());
    }

    public ContactEntity friendToSearchEntity(Friend entity) {
        return copy(entity, new ContactEntity());
    }

    public ContactEntity offFriendToSearchEntity(OffFriend entity) {
        return copy(entity, new ContactEntity());
    }

    public ContactEntity unFriendToSearchEntity(UnFriend entity) {
        return copy(entity, new ContactEntity());
    }

    public GroupEntity groupToEntity(Group entity) {
        return copy(entity, new GroupEntity());
    }

    /**
     * 按字段名复制：to 的类（含父类）中每个与 from 的字段同名的字段取 from 的值；
     * 类型不同时只在 String 与 int 之间按文本转换，其他不合的类型和 null 值跳过
     */
    private static <O> O copy(Object from, O to) {
        // Walks from the target's own class up to, but not including, Object, so inherited fields
        // are filled too. A null from throws NullPointerException at from.getClass() below.
        for (Class<?> c = to.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Synthetic fields, such as an inner class's reference to its enclosing object,
                // are never copied or overwritten, and neither are static fields.
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Field source = findField(from.getClass(), field.getName());
                if (source == null) {
                    continue;
                }
                try {
                    source.setAccessible(true);
                    field.setAccessible(true);
                    Object value = convert(source.get(from), field.getType());
                    // A null result leaves the target field as it was rather than clearing it.
                    // This happens for a null source value or a type convert cannot adapt.
                    if (value != null) {
                        field.set(to, value);
                    }
                } catch (IllegalAccessException e) {
                    // Access failures are rethrown unchecked, so one failing field aborts the
                    // whole copy.
                    throw new IllegalStateException(e);
                }
            }
        }
        return to;
    }

    private static Field findField(Class<?> c, String name) {
        // Searches the source's own class first, then its superclasses, so a field declared in a
        // subclass hides a same-named one further up. Returns null when no instance field has that
        // name.
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers()) && field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * Returns the value to store in a field of the given type, with null meaning skip.
     */
    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type == String.class) {
            // String targets take strings and numbers as text, so Integer 42 becomes "42".
            // Booleans and other objects are skipped.
            return (value instanceof String || value instanceof Number) ? String.valueOf(value) : null;
        }
        if (type == int.class) {
            if (value instanceof String) {
                // Only strings of one to nine digits with an optional minus are parsed, so the
                // result always fits an int. "-123" becomes -123, while "1234567890", "12.5" and "
                // 7" are skipped. Integer.valueOf reads "007" as 7.
                return ((String) value).matches("-?\\d{1,9}") ? Integer.valueOf((String) value) : null;
            }
            // Primitive targets are mapped to their wrapper class because isInstance is false for
            // every value when checked against a primitive Class. Field.set then unboxes the
            // value. A Long source into an int field does not match and is skipped.
            type = Integer.class;
        } else if (type == boolean.class) {
            type = Boolean.class;
        } else if (type == long.class) {
            type = Long.class;
        } else if (type == double.class) {
            type = Double.class;
        } else if (type == float.class) {
            type = Float.class;
        }
        // Any other target type needs the source value to already be an instance of it. A field
        // declared as Integer rather than int therefore gets no string conversion.
        return type.isInstance(value) ? value : null;
    }
}
