/*
 * Stores entity classes in a real xUtils database and reads them back with the same selector forms
 * the callers use: where with "in", like, or, and orderBy. The database file is dropped before
 * each test, so the counts start from zero. The tests show that saveOrUpdate updates a row when
 * its key matches and inserts otherwise, and that generated ids keep rows with equal content
 * apart.
 */
package com.elvinix.tagsay.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.elvinix.tagsay.data.bean.QRCodeRecordEntity;
import com.elvinix.tagsay.data.bean.activity.ActivityEntity;
import com.elvinix.tagsay.data.bean.article.ArticleEntity;
import com.elvinix.tagsay.data.bean.contact.GroupEntity;
import com.elvinix.tagsay.data.bean.makes.GraphicEntity;
import com.elvinix.tagsay.data.bean.nav.NavEntity;
import com.elvinix.tagsay.data.bean.schedule.ScheduleEntity;
import com.elvinix.tagsay.data.model.LocalQRCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.util.List;

/** The entities go through a real xUtils database the way DbUtils and the managers store and query them. */
@RunWith(RobolectricTestRunner.class)
public class EntityTablesTest {

	private DbManager db;

	@Before
	public void openDb() throws Exception {
		// xUtils must get the application through x.Ext.init before x.getDb can open a database.
		x.Ext.init(RuntimeEnvironment.getApplication());
		db = x.getDb(new DbManager.DaoConfig().setDbName("entities.db"));
		// Every test reuses the name "entities.db", so dropping it clears the rows left by earlier
		// tests.
		db.dropDb();
	}

	private static QRCodeRecordEntity scan(String qrData, long time) {
		QRCodeRecordEntity entity = new QRCodeRecordEntity();
		entity.setQr_data(qrData);
		entity.setCreate_time(time);
		return entity;
	}

	@Test
	public void scanningTheSameCodeAgainUpdatesItsRecord() throws Exception {
		db.saveOrUpdate(scan("http://a", 1));
		db.saveOrUpdate(scan("http://b", 3));
		// QRDecodeUtils finds the earlier record by qr_data and saves it with a new time
		QRCodeRecordEntity again = db.selector(QRCodeRecordEntity.class)
				.where("qr_data", "in", new String[]{"http://a"}).findFirst();
		// The row found by the query keeps its id, so saveOrUpdate rewrites it rather than adding
		// a third row.
		again.setCreate_time(5);
		db.saveOrUpdate(again);

		List<QRCodeRecordEntity> list = db.selector(QRCodeRecordEntity.class).orderBy("create_time", true).findAll();
		assertEquals(2, list.size());
		assertEquals("http://a", list.get(0).getQr_data());
		assertEquals(5, list.get(0).getCreate_time());

		db.delete(QRCodeRecordEntity.class, WhereBuilder.b("qr_data", "in", new String[]{"http://b"}));
		assertEquals(1, db.selector(QRCodeRecordEntity.class).count());
	}

	@Test
	public void savedCodesGetTheirOwnIdsAndAreDeletedById() throws Exception {
		LocalQRCode first = new LocalQRCode();
		first.setQr_data("same");
		LocalQRCode second = new LocalQRCode();
		second.setQr_data("same");
		db.saveOrUpdate(first);
		// The two saves carry the same qr_data, but each gets its own generated id, so there are
		// two rows.
		db.saveOrUpdate(second);

		List<LocalQRCode> list = db.findAll(LocalQRCode.class);
		assertEquals(2, list.size());
		assertNotEquals(list.get(0).getId(), list.get(1).getId());
		db.deleteById(LocalQRCode.class, list.get(0).getId());
		// After the first id is deleted, the only row left is the second one.
		assertEquals(list.get(1).getId(), db.findAll(LocalQRCode.class).get(0).getId());
	}

	@Test
	public void rowsComeBackThroughTheQueriesTheCallersRun() throws Exception {
		NavEntity nav = new NavEntity();
		nav.setId("9");
		nav.setPid("0");
		nav.setType("2");
		nav.setTitle("工作");
		db.saveOrUpdate(nav);
		nav.setTitle("工作资料");
		// The second save uses the same id "9", so it updates the title instead of adding a row;
		// the query then finds exactly one row.
		db.saveOrUpdate(nav);
		List<NavEntity> navs = db.selector(NavEntity.class).where("pid", "in", new String[]{"0"})
				.and("type", "in", new String[]{"2"}).findAll();
		assertEquals(1, navs.size());
		assertEquals("工作资料", navs.get(0).getTitle());

		ArticleEntity article = new ArticleEntity();
		article.setId("a1");
		article.setData_id("d1");
		article.setNav_id("9");
		article.setSave_name("周报");
		article.setCreate_time("1700000000");
		db.saveOrUpdate(article);
		assertEquals(1, db.selector(ArticleEntity.class).where("data_id", "in", new String[]{"d1"}).count());
		// Ordering by update_time works even though it was never set; with one row the lookup
		// returns it.
		assertEquals("周报", db.selector(ArticleEntity.class).where("nav_id", "in", new String[]{"9"})
				.orderBy("update_time", true).findFirst().getSave_name());

		GraphicEntity reprint = new GraphicEntity();
		reprint.setId("g1");
		reprint.setNav_id("9");
		reprint.setType("8");
		// Type "8" is what makes isReprint report true on the stored graphic.
		db.saveOrUpdate(reprint);
		assertEquals(true, db.selector(GraphicEntity.class).where("nav_id", "in", new String[]{"9"})
				.and("type", "in", new String[]{"8"}).orderBy("update_time", true).findFirst().isReprint());

		ActivityEntity activity = new ActivityEntity();
		activity.setId("c1");
		activity.setNav_id("0");
		activity.setTitle("年会");
		activity.setStart_time(1700000000L);
		activity.setMem_limit(50);
		db.saveOrUpdate(activity);
		// The like pattern "%年%" matches the title "年会", and the numeric fields come back with the
		// values set.
		ActivityEntity storedActivity = db.selector(ActivityEntity.class).where("title", "like", "%年%")
				.or("content", "like", "%年%").orderBy("id", true).findFirst();
		assertEquals(1700000000L, storedActivity.getStart_time());
		assertEquals(50, storedActivity.getMem_limit());

		GroupEntity group = new GroupEntity();
		group.setId("5");
		group.setName("同事");
		db.saveOrUpdate(group);
		assertEquals("5", db.selector(GroupEntity.class).where("name", "in", new String[]{"同事"}).findFirst().getId());

		ScheduleEntity schedule = new ScheduleEntity();
		schedule.setId("s1");
		// 4102444800 is larger than the int maximum of 2147483647, so reading it back unchanged
		// shows the column keeps a full long.
		schedule.setTime(4102444800L);
		db.saveOrUpdate(schedule);
		assertEquals(4102444800L, db.selector(ScheduleEntity.class).where("id", "in", new String[]{"s1"}).findFirst().getTime());
	}
}
