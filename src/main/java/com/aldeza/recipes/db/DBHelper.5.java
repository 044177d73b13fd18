package com.aldeza.recipes.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldeza.recipes.model.AddNotes;
import com.aldeza.recipes.model.ClippingsModel;
import com.aldeza.recipes.model.DictionaryModel;
import com.aldeza.recipes.model.GetQuizModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.RemindersModels;

import java.util.ArrayList;

/**
 * SQLite access for clippings, notes, reminders, last-read questions, dictionary entries and
 * quizzes. All public methods are synchronized on the instance.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * This handle is static and shared by every instance, but the synchronized methods lock only
	 * their own instance. Two DBHelper objects therefore do not exclude each other.
	 */
	private static SQLiteDatabase db;

	//Start of TABLE NAMES
	private static String QUESTION_DETAILS_TABLE = "question_details_table";
	private static String MYCLIPPINGS_TABLE = "my_clippings_table";
	
	
	

 
	public synchronized ArrayList<ClippingsModel> getClippingsSearch(String keyWord)
	throws SQLiteException {

		GetDataBase();

		ArrayList<ClippingsModel> getClippingList= new ArrayList<ClippingsModel>();

		Cursor cur = null;
		try {

			// The two patterns give prefix and substring matches in one pass, and each row is
			// returned once. Using "tea", both "Teapot" and "Green tea" match, because SQLite's
			// LIKE ignores ASCII case. A % or _ in keyWord acts as a wildcard, and a null keyWord
			// is searched as the text "null".
			String query = " select * from "+MYCLIPPINGS_TABLE+" where  (image_title LIKE ? OR image_title LIKE ?)";
			
			cur = db.rawQuery(query, new String[]{keyWord + "%", "%" + keyWord + "%"});

			if (cur.moveToFirst()) {
				do {

					ClippingsModel mClippingsModel=new ClippingsModel();
					
					mClippingsModel.setImage_url(cur.getString(cur.getColumnIndex("image_url")));
					mClippingsModel.setCrop_date(cur.getString(cur.getColumnIndex("crop_date")));
					mClippingsModel.setImage_title(cur.getString(cur.getColumnIndex("image_title")));

					getClippingList.add(mClippingsModel);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			// Errors are printed and swallowed, and the rows read so far are returned. Callers
			// cannot tell a failure from a short result.
			e.printStackTrace();

		}finally {
			// This closes the cursor on every path, including after a swallowed exception.
			if(cur != null){
				cur.close();
			}
		}

		return getClippingList;
	}
	
	
	/**
	 * Writes through the shared handle without calling GetDataBase, so db must already be set by
	 * an earlier call. deleteNotes, insertReminders, deleteReminder, deleteLastRead,
	 * getDictionaryList and getDictionaryById do the same.
	 */
	public synchronized void insert_AddNotes(String mTtitle, String mDesc) {

		try {

			ContentValues initialValues = new ContentValues();
			initialValues.put("title", mTtitle);
			initialValues.put("description", mDesc);
			// Notes are never checked for duplicates, so saving the same title twice gives two
			// rows. deleteNotes then removes both.
			db.insert("add_notes_table", null, initialValues);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized ArrayList<AddNotes> getAddedNotes() {

		GetDataBase();
		
		ArrayList<AddNotes> mGetAddNotesArrayList = new ArrayList<AddNotes>();

		Cursor cur = null;
		try {

			// A distinct select over all columns collapses only rows that are identical in every
			// column. No order is requested.
			cur = db.query(true, "add_notes_table", null, null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {

					AddNotes getAddNotes=new AddNotes();
					
					getAddNotes.setTitle(cur.getString(cur.getColumnIndex("title")));
					getAddNotes.setDesc(cur.getString(cur.getColumnIndex("description")));

					mGetAddNotesArrayList.add(getAddNotes);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return mGetAddNotesArrayList;
	}
	
	
	/**
	 * Takes no id. It returns every row of the question table, with only questionsId filled in.
	 */
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionById() {

		GetDataBase();

		ArrayList<QuestionsDetailsModel> questionIDList= new ArrayList<QuestionsDetailsModel>();

		Cursor cur = null;
		try {

			cur = db.query(true, QUESTION_DETAILS_TABLE, null, null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {

					QuestionsDetailsModel questionID=new QuestionsDetailsModel();
					questionID.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));


					questionIDList.add(questionID);
					
				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return questionIDList;
	}
	
	public synchronized void deleteNotes(String title) {

		// The word "all" deletes every note, so a note titled "all" cannot be removed on its own.
		// Any other title removes every note with that exact title. A null title throws here.
		if(!title.equals("all"))
			db.delete("add_notes_table", "title=?", new String[]{title});
		else
			db.delete("add_notes_table", null, null);


	}
	
	public synchronized void insertReminders(String mDate, String mMonth, String mYear, String mHour, String mMinutes, String mAM_PM, String mTitle, String mMilliseconds) {

		Cursor cur = null;

		try {

			//Check Duplication
			cur = db.query(true, "reminders_table", null, "milliseconds=?", new String[]{String.valueOf(mMilliseconds)}, null, null, null, null);

			ContentValues initialValues = new ContentValues();
			initialValues.put("date", mDate);
			initialValues.put("month", mMonth);
			initialValues.put("year", mYear);
			initialValues.put("hour", mHour);
			initialValues.put("minutes", mMinutes);
			initialValues.put("am_pm", mAM_PM);
			initialValues.put("title", mTitle);
			initialValues.put("milliseconds", mMilliseconds);

			try {
				// Rows are keyed on the milliseconds text. An existing row is overwritten in
				// place, and a new value adds a row.
				if (cur == null || !cur.moveToFirst()) {
					db.insert("reminders_table", null, initialValues);
				}else{
					db.update("reminders_table", initialValues, "milliseconds=?", new String[]{String.valueOf(mMilliseconds)});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			// A failure in the lookup ends the call silently, with nothing written.
			return;
		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}
	
	public synchronized ArrayList<RemindersModels> getReminders(long mCurrentMilliSeconds) throws SQLiteException {

		GetDataBase();

		ArrayList<RemindersModels> getRemindersArrayList= new ArrayList<RemindersModels>();

		Cursor cur = null;
		try {
			
			// Zero means no bound: every reminder is returned.
			if(mCurrentMilliSeconds!=0){
				
				// The cast makes the comparison numeric rather than textual. For example, a stored
				// "900" against 1000 is excluded, while a text comparison would rank "900" above
				// "1000". The bound is strict, so a reminder equal to mCurrentMilliSeconds is left
				// out.
				String query="SELECT * FROM reminders_table WHERE  CAST (milliseconds AS LONG)>"+ mCurrentMilliSeconds;
							
				cur = db.rawQuery(query, null);
				
			}else{
				
				cur = db.query(true, "reminders_table", null, null, null, null, null, null, null);
			}

			if (cur.moveToFirst()) {
				do {

					RemindersModels getReminder=new RemindersModels();
					getReminder.setDate(cur.getString(cur.getColumnIndex("date")));
					getReminder.setMonth(cur.getString(cur.getColumnIndex("month")));
					getReminder.setYear(cur.getString(cur.getColumnIndex("year")));
					getReminder.setHour(cur.getString(cur.getColumnIndex("hour")));
					getReminder.setMinutes(cur.getString(cur.getColumnIndex("minutes")));
					getReminder.setAm_pm(cur.getString(cur.getColumnIndex("am_pm")));
					getReminder.setTitle(cur.getString(cur.getColumnIndex("title")));
					getReminder.setMilliseconds(cur.getString(cur.getColumnIndex("milliseconds")));

					getRemindersArrayList.add(getReminder);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return getRemindersArrayList;
	}
	
	public synchronized void deleteReminder(String mDate, String mMonth, String mYear, String mTitle) {


		// Rows match on day, month, year and title only. Every reminder with that title on that
		// day goes, whatever its hour. A null argument becomes the text "null" and matches nothing
		// real.
		db.delete("reminders_table", "date=? AND month=? AND year=? AND title=?",
				new String[]{String.valueOf(mDate), String.valueOf(mMonth), String.valueOf(mYear), String.valueOf(mTitle)});

	}
	
	public synchronized void insertLastReadDetails(QuestionsDetailsModel mQuestionDetailsList) {


		GetDataBase();

		Cursor cur = null;
		try {

			cur = db.query(true, "last_read_table", null, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.getQuestionsId())}, null, null, null, null);

				ContentValues initialValues = new ContentValues();
				initialValues.put("questionsId", mQuestionDetailsList.getQuestionsId());
				initialValues.put("questionsName", mQuestionDetailsList.getQuestionsName());
				initialValues.put("questionsOrder", mQuestionDetailsList.getQuestionsOrder());
				initialValues.put("questionsBookname", mQuestionDetailsList.getQuestionsBookname());
				initialValues.put("questionsChaptername", mQuestionDetailsList.getQuestionsChaptername());
				initialValues.put("questionsSearchKey", mQuestionDetailsList.getQuestionsSearchKey());
				initialValues.put("isHtml", mQuestionDetailsList.getIsHtml());
				initialValues.put("videoUrl", mQuestionDetailsList.getVideoUrl());
				initialValues.put("isBookmark", mQuestionDetailsList.getIsBookmark());
				initialValues.put("isRead", mQuestionDetailsList.getIsRead());
				initialValues.put("isHistory", mQuestionDetailsList.getIsHistory());
				initialValues.put("imageUrl", mQuestionDetailsList.getImageUrl());


				try {
					// Every call adds a row, even when questionsId is already present, so
					// getLastReadDetails can list one question more than once.
					db.insert("last_read_table", null, initialValues);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}

	
	public synchronized ArrayList<QuestionsDetailsModel> getLastReadDetails() throws SQLiteException {

		GetDataBase();

		ArrayList<QuestionsDetailsModel> mQuestionDetailsList= new ArrayList<QuestionsDetailsModel>();

		Cursor cur = null;
		try {
			
			cur = db.query(true, "last_read_table", null, null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {

					QuestionsDetailsModel mGetQuestionsDetailsModel= new QuestionsDetailsModel();
					mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
					mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
					mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
					mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
					mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
					mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
					mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
					mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));		
					mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
					mGetQuestionsDetailsModel.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
					mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
					mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));


					mQuestionDetailsList.add(mGetQuestionsDetailsModel);

				} while (cur.moveToNext());
			}
			


		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return mQuestionDetailsList;
	}
	
	
	public synchronized void deleteLastRead() {

		// Clears the whole last-read history.
		db.delete("last_read_table", null, null);
	}
	
	public synchronized void insertDictionaryDetails(ArrayList<DictionaryModel> mDictionaryList) {
		
		GetDataBase();

		Cursor cur = null;
		// Items are written one by one with no transaction. An error stops the loop, and the items
		// already written stay. An empty list writes nothing.
		try {

			for(int i=0;i<mDictionaryList.size();i++){
				// Check Duplication
				cur = db.query(true, "dictionary_table", null, "dictionary_id=?", new String[]{String.valueOf(mDictionaryList.get(i).getDictionary_id())}, null, null, null, null);

				ContentValues cv = new ContentValues();
				cv.put("dictionary_id", mDictionaryList.get(i).getDictionary_id());
				cv.put("dictionary_category", mDictionaryList.get(i).getDictionary_category());
				cv.put("dictionary_title", mDictionaryList.get(i).getDictionary_title());
				cv.put("dictionary_description", mDictionaryList.get(i).getDictionary_description());

				// Upsert keyed on dictionary_id. Existing ids are updated and new ones are
				// inserted.
				if (cur.moveToFirst()) {

					db.update("dictionary_table", cv, "dictionary_id=?", new String[]{String.valueOf(mDictionaryList.get(i).getDictionary_id())});

				} else {

					db.insert("dictionary_table", null, cv);

				}
				
				// Each pass reassigns cur, so the previous cursor is closed here. The finally
				// block only sees the last one.
				if(cur!=null)
					cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}
	
	public synchronized ArrayList<DictionaryModel> getDictionaryList() {
		
		ArrayList<DictionaryModel> mDictionaryList = new ArrayList<DictionaryModel>();

		Cursor cur = null;
		try {

			cur = db
			.query(true, "dictionary_table", null, null, null, null,
					null, null, null,null);

			if (cur.moveToFirst()) {
				do {

					DictionaryModel dictionaryModel = new DictionaryModel();
					dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
					dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
					dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
					dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
					mDictionaryList.add(dictionaryModel);

				} while (cur.moveToNext());
			}


			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
		return mDictionaryList;
	}
	
	
	/**
	 * Returns a list, which is empty when no row has this id.
	 */
	public synchronized ArrayList<DictionaryModel> getDictionaryById(String id) {
		
		ArrayList<DictionaryModel> mDictionaryList = new ArrayList<DictionaryModel>();

		Cursor cur = null;
		try {

			cur = db
			.query(true, "dictionary_table", null, "dictionary_id=?", new String[]{String.valueOf(id)}, null,
					null, null, null,null);

			if (cur.moveToFirst()) {
				do {

					DictionaryModel dictionaryModel = new DictionaryModel();
					dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
					dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
					dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
					dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
					mDictionaryList.add(dictionaryModel);

				} while (cur.moveToNext());
			}


			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
		return mDictionaryList;
	}
	
	
	public synchronized ArrayList<DictionaryModel> getDictionarySearch(String keyWord)
	throws SQLiteException {

		GetDataBase();

		ArrayList<DictionaryModel> getDictionaryList= new ArrayList<DictionaryModel>();

		Cursor cur = null;
		try {

			// Same prefix-or-substring search as the clippings, here on dictionary_title.
			String query = " select * from dictionary_table where  (dictionary_title LIKE ? OR dictionary_title LIKE ?)";

			cur = db.rawQuery(query, new String[]{keyWord + "%", "%" + keyWord + "%"});

			if (cur.moveToFirst()) {
				do {

					DictionaryModel dictionaryModel = new DictionaryModel();
					dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
					dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
					dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
					dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));

					getDictionaryList.add(dictionaryModel);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return getDictionaryList;
	}
	
	public synchronized void insertQuizDetails(ArrayList<GetQuizModel> mQuizList, String status, String gameType) {
		
		GetDataBase();

		Cursor cur = null;
		try {

			// Same upsert as the dictionary, keyed on quiz_id. status and gameType are applied to
			// every item and overwrite those columns on existing rows.
			for(int i=0;i<mQuizList.size();i++){
				// Check Duplication
				cur = db.query(true, "quiz_table", null, "quiz_id=?", new String[]{String.valueOf(mQuizList.get(i).getQuiz_id())}, null, null, null, null);

				ContentValues cv = new ContentValues();
				cv.put("quiz_id", mQuizList.get(i).getQuiz_id());
				cv.put("quiz_category", mQuizList.get(i).getQuiz_category());
				cv.put("quiz_question", mQuizList.get(i).getQuiz_question());
				cv.put("quiz_option1", mQuizList.get(i).getQuiz_option1());
				cv.put("quiz_option2", mQuizList.get(i).getQuiz_option2());
				cv.put("quiz_option3", mQuizList.get(i).getQuiz_option3());
				cv.put("quiz_option4", mQuizList.get(i).getQuiz_option4());
				cv.put("quiz_answer", mQuizList.get(i).getQuiz_answer());
				cv.put("quiz_hint", mQuizList.get(i).getQuiz_hint());
				cv.put("quiz_exp", mQuizList.get(i).getQuiz_exp());
				cv.put("status", status);
				cv.put("game_type", gameType);

				if (cur.moveToFirst()) {

					db.update("quiz_table", cv, "quiz_id=?", new String[]{String.valueOf(mQuizList.get(i).getQuiz_id())});

				} else {

					db.insert("quiz_table", null, cv);

				}
				
				if(cur!=null)
					cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}
	
}
