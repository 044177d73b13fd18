/*
 * Robolectric tests of DBHelper's storage. Before each test the static connection of an earlier
 * test is closed, then DBHelper.GetDataBase opens it again and createTable makes the tables on the
 * new files. One test checks the order of stored questions and that only the bookmarked one is
 * listed; the other stores one campaign through two insert methods and reads both back.
 */
package com.aldeza.recipes.db;

import static org.junit.Assert.assertEquals;

import com.aldeza.recipes.TestSupport;
import com.aldeza.recipes.model.GetAdsDetails;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper db;

    @Before
    public void freshDatabase() {
        // Without this the static connection would still point at the previous test's files.
        TestSupport.resetDatabase();
        db = new DBHelper(RuntimeEnvironment.getApplication());
        DBHelper.GetDataBase();
        // Order matters: GetDataBase must have opened the connection that createTable uses.
        db.createTable();
    }

    @Test
    public void insertedQuestionsComeBackAndOnlyTheBookmarkedOneIsBookmarked() {
        db.insertQuestionsDetails(Arrays.asList(question("1", "Ginger tea", "0"), question("2", "Honey and lemon", "1")), "1");

        List<QuestionsDetailsModel> all = db.getQuestionDetails(0, 10);
        assertEquals(2, all.size());
        // Read back newest id first: "2" comes before "1", though it was inserted second.
        assertEquals("Honey and lemon", all.get(0).getQuestionsName());
        assertEquals("Ginger tea", all.get(1).getQuestionsName());

        List<QuestionsDetailsModel> bookmarks = db.getBookmarkList();
        // Only the question built with bookmark "1" is listed.
        assertEquals(1, bookmarks.size());
        assertEquals("2", bookmarks.get(0).getQuestionsId());
    }

    @Test
    public void storedCampaignsAndAudioItemsKeepTheirCategoryTitle() {
        GetAdsDetails ad = new GetAdsDetails();
        ad.setCampaignId("1");
        ad.setCampaignTitle("Herbal Tea Collection");
        ad.setCategoryTitle("Sponsored");
        db.insertPDFAdsDetails(Collections.singletonList(ad));
        // The same campaign goes into both the PDF and the audio tables, so one object checks
        // both.
        db.insertAudioMp3Details(Collections.singletonList(ad));

        for (GetAdsDetails stored : Arrays.asList(db.getPdfAdsList().get(0), db.getAudioMp3List().get(0))) {
            assertEquals("Herbal Tea Collection", stored.getCampaignTitle());
            assertEquals("Sponsored", stored.getCategoryTitle());
        }
    }

    /**
     * Every flag is "0" except the bookmark, so only that flag tells the two questions apart.
     */
    private static QuestionsDetailsModel question(String id, String name, String bookmark) {
        QuestionsDetailsModel q = new QuestionsDetailsModel();
        q.setQuestionsId(id);
        q.setQuestionsName(name);
        q.setQuestionsBookname("Remedies");
        q.setIsBookmark(bookmark);
        q.setIsRead("0");
        q.setIsHistory("0");
        q.setNotificationStatus("0");
        return q;
    }
}
