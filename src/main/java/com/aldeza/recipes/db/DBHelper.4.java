package com.aldeza.recipes.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.BookModel;
import com.aldeza.recipes.model.ClippingsModel;
import com.aldeza.recipes.model.GetArrImages;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method is synchronized on this instance and calls GetDataBase() before using db,
 * which is static and shared by all instances.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static SQLiteDatabase db;
    
    private static String QUESTION_DETAILS_TABLE 	= "question_details_table";
    private static String QUESTION_DETAILS_IMAGE_TABLE 	= "question_details_image_table";
    private static String BOOK_DETAILS_TABLE 	= "book_details_table";
    private static String MYCLIPPINGS_TABLE 	= "my_clippings_table";
	
    // getQuestionDetailsImages
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionDetailsImages(String questionId) throws SQLiteException {
		GetDataBase();
		Cursor cur 								= null;
		ArrayList<QuestionsDetailsModel> mQuestionImagesList 	= new ArrayList<QuestionsDetailsModel>();
		
		try {
			// CAST gives the comparison integer affinity, so the bound text is read as a number: a
			// stored questionsId of "007" matches questionId "7". A null questionId is bound as
			// the text "null" and matches nothing.
			String query 						= " select * from "+QUESTION_DETAILS_TABLE+" where  CAST(questionsId AS INTEGER)=?"; 
				          
          cur 								= db.rawQuery(query,new String[]{String.valueOf(questionId)});
			if (cur.moveToFirst()) {
				do {
					QuestionsDetailsModel getQuestions 	= new QuestionsDetailsModel();
			    	getQuestions.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
			    	getQuestions.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
			    	getQuestions.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
			    	mQuestionImagesList.add(getQuestions); 
				  } while (cur.moveToNext());	
			}
		}catch (Exception e) {
			// Exceptions are printed and swallowed, so a failed read returns an empty or partial
			// list rather than throwing.
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
		return mQuestionImagesList;
	}	
	
	// insertQuestionsDetailsImages
	public synchronized void insertQuestionsDetailsImages(List<GetArrImages> mQuestionImagesList) {
		GetDataBase();
		Cursor cur 				= null;
		
	 	try {
			// An empty list does nothing. A null list throws inside the try and is only printed.
			if (mQuestionImagesList.size()>0) {
				for (int i = 0; i < mQuestionImagesList.size(); i++) {
					// String.valueOf turns a null url or id into the text "null", which never
					// equals a stored NULL, so such items are inserted again on every call.
					String[] imageArgs = new String[]{String.valueOf(mQuestionImagesList.get(i).getImageUrl()), String.valueOf(mQuestionImagesList.get(i).getQuestionsId())};
					cur 	= db.query(true, QUESTION_DETAILS_IMAGE_TABLE,null, 
							"imageUrl=? AND questionsId=?", imageArgs, null, null, null, null);			
					
					ContentValues initialValues = new ContentValues();
					initialValues.put("questionsId"				, mQuestionImagesList.get(i).getQuestionsId());
					initialValues.put("questionsName"			, mQuestionImagesList.get(i).getQuestionsName());
					initialValues.put("questionsBookname"		, mQuestionImagesList.get(i).getQuestionsBookname());
					initialValues.put("questionsShortDes"		, mQuestionImagesList.get(i).getQuestionsShortDes());
					initialValues.put("resourceVideoName"		, mQuestionImagesList.get(i).getResourceVideoName());
					initialValues.put("resourceImageName"		, mQuestionImagesList.get(i).getResourceImageName());
					initialValues.put("resourceUploadType"		, mQuestionImagesList.get(i).getResourceUploadType());
					initialValues.put("imageUrl"				, mQuestionImagesList.get(i).getImageUrl());
					
					// Only a failing update or insert is confined to this item. An exception from
					// the query or the getters above leaves the loop and drops the rest of the
					// list.
					try {
						// Every stored row with the same imageUrl and questionsId is overwritten
						// with all eight columns; otherwise a new row is added.
						if (cur != null && cur.moveToFirst()){
							db.update(QUESTION_DETAILS_IMAGE_TABLE, initialValues, "imageUrl=? AND questionsId=?", imageArgs);
						}else { 
							db.insert(QUESTION_DETAILS_IMAGE_TABLE, null, initialValues);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(cur != null){
							cur.close();
						}
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes a cursor left open when the loop stopped before reaching its inner finally.
			if(cur != null) {
				cur.close();
			}
		}	
	}
	
	// getBookDetails
	public synchronized ArrayList<BookModel> getBookDetails() throws SQLiteException {
		GetDataBase();
		ArrayList<BookModel> mBookDetailsList 	= new ArrayList<BookModel>();
		Cursor cur 								= null;
		
		try {
			cur =db.query(true,BOOK_DETAILS_TABLE, null, null,null, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					BookModel mGetBookDetailsModel 	= new BookModel();
					mGetBookDetailsModel.setPdfId(cur.getString(cur.getColumnIndex("pdfId")));
					mGetBookDetailsModel.setPdfCategoryId(cur.getString(cur.getColumnIndex("pdfCategoryId")));
					mGetBookDetailsModel.setPdfBookName(cur.getString(cur.getColumnIndex("pdfBookName")));
					mGetBookDetailsModel.setPdfAuthorName(cur.getString(cur.getColumnIndex("pdfAuthorName")));
					mGetBookDetailsModel.setPdfThumbURL(cur.getString(cur.getColumnIndex("pdfThumbURL")));
					mGetBookDetailsModel.setPdfURL(cur.getString(cur.getColumnIndex("pdfURL")));
					mGetBookDetailsModel.setPdfLenght(cur.getString(cur.getColumnIndex("pdfLenght")));
					
					mBookDetailsList.add(mGetBookDetailsModel); 
				  } while (cur.moveToNext());	
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
		return mBookDetailsList;
	}	
	
	public synchronized void insertBookDetails(List<BookModel> mBookDetailsList) {
		GetDataBase();
		Cursor cur 				= null;
	 	try {
			if (mBookDetailsList.size()>0) {
				for (int i = 0; i < mBookDetailsList.size(); i++) {
					// Later items in the same list see rows inserted by earlier ones, so for a
					// repeated pdfId only the first copy is stored.
					cur 	= db.query(true, BOOK_DETAILS_TABLE,null, 
							"pdfId=?", new String[]{String.valueOf(mBookDetailsList.get(i).getPdfId())}, null, null, null, null);
					
					ContentValues initialValues			= new ContentValues();
					initialValues.put("pdfId"			, mBookDetailsList.get(i).getPdfId());
					initialValues.put("pdfCategoryId"	, mBookDetailsList.get(i).getPdfCategoryId());
					initialValues.put("pdfBookName"		, mBookDetailsList.get(i).getPdfBookName());
					initialValues.put("pdfAuthorName"	, mBookDetailsList.get(i).getPdfAuthorName());
					initialValues.put("pdfThumbURL"		, mBookDetailsList.get(i).getPdfThumbURL());
					initialValues.put("pdfURL"			, mBookDetailsList.get(i).getPdfURL());
					initialValues.put("pdfLenght"		, mBookDetailsList.get(i).getPdfLenght());
					
					try {
						// books already stored are left unchanged
						if (cur == null || !cur.moveToFirst()){
							db.insert(BOOK_DETAILS_TABLE, null, initialValues);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(cur != null){
							cur.close();
						}
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
	}
	
	public synchronized void insert_EbooksFileLenght(String url, String lenght) {
		GetDataBase();
		Cursor cur 					= null;
	 	try {
			String[] urlArgs 		= new String[]{String.valueOf(url)};
			cur 					= db.query(true, BOOK_DETAILS_TABLE,null, "pdfURL=?", urlArgs, null, null, null, null);
			
			ContentValues initialValues 	= new ContentValues();
			initialValues.put("pdfLenght"		, lenght);
			
			try {
				// Every row sharing this pdfURL gets the new length.
				if (cur != null && cur.moveToFirst()){
					db.update(BOOK_DETAILS_TABLE, initialValues, "pdfURL=?", urlArgs);
				}else { 
					// With no book at this URL, the inserted row holds only pdfLenght. pdfURL
					// stays unset, so the same URL inserts another row next time.
					db.insert(BOOK_DETAILS_TABLE, null, initialValues);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cur != null){
					cur.close();
				}
			}
		} catch (Exception e) {
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
	}
	
	// getQuestionsSearch
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionsSearch(String keyword) throws SQLiteException {
		GetDataBase();
		Cursor cur 									= null;
		ArrayList<QuestionsDetailsModel> getQuestionsArrayList 	= new ArrayList<QuestionsDetailsModel>();
		
		try{
			String query 							=" select * from "+QUESTION_DETAILS_TABLE+" where  (questionsName LIKE ? OR questionsShortDes LIKE ?)";
			// The name must start with the keyword, while the description may contain it anywhere:
			// "egg" finds the name "Eggplant curry", but "Boiled egg" only through its
			// description. % and _ in the keyword act as wildcards. An empty keyword matches every
			// row with a non-null name or description.
			cur 									=db.rawQuery(query,new String[]{keyword+"%", "%"+keyword+"%"});
			if (cur.moveToFirst()) {
				do {
					QuestionsDetailsModel getQuestions 	= new QuestionsDetailsModel();
					getQuestions.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
					getQuestions.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));	
					getQuestions.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
					getQuestions.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
					getQuestions.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
					getQuestions.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
					getQuestions.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
					getQuestions.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
					getQuestions.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
					getQuestions.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
					getQuestions.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
					getQuestions.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
					getQuestions.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
					getQuestions.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
					getQuestions.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
					
					getQuestionsArrayList.add(getQuestions); 
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return getQuestionsArrayList;
	}
	
	// getQuestionsSearchCount
	public synchronized int getQuestionsSearchCount(String keyword) throws SQLiteException {
		GetDataBase();
		int searchCount= 0;
		Cursor cur 					= null;
			
		try{
			String query = " select * from "+QUESTION_DETAILS_TABLE+" where  (questionsName LIKE ? OR questionsShortDes LIKE ?)";
			// Keep the same WHERE clause and arguments as getQuestionsSearch so this count equals
			// the size of that list.
			cur =db.rawQuery(query,new String[]{keyword+"%", "%"+keyword+"%"});
			if (cur.moveToFirst()) {
				do {
					searchCount= searchCount+1;
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return searchCount;
	}
	
	// getQuestionsByChapterName
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionsByChapterName(String chapterName) throws SQLiteException {
		GetDataBase();
		Cursor cur 									= null;
		ArrayList<QuestionsDetailsModel> getQuestionsArrayList 	= new ArrayList<QuestionsDetailsModel>();
		
		try{
			// "All" is the only value that drops the chapter filter, and the match is exact and
			// case-sensitive. A null chapterName throws here and the method returns an empty list.
			if(!chapterName.equals("All"))
				cur =db.query(true,QUESTION_DETAILS_TABLE, null, "questionsChaptername=?",new String[]{chapterName}, null, null, " CAST (questionsId AS INTEGER) DESC", null);
			else
				cur =db.query(true,QUESTION_DETAILS_TABLE, null, null,null, null, null, " CAST (questionsId AS INTEGER) DESC", null);
				
			if (cur.moveToFirst()) {
				do {
					QuestionsDetailsModel getQuestions 	= new QuestionsDetailsModel();
					getQuestions.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
					getQuestions.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));	
					getQuestions.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
					getQuestions.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
					getQuestions.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
					getQuestions.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
					getQuestions.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
					getQuestions.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
					getQuestions.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
					getQuestions.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
					getQuestions.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
					getQuestions.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
					getQuestions.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
					getQuestions.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
					getQuestions.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
					
					getQuestionsArrayList.add(getQuestions); 
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return getQuestionsArrayList;
	}
		
	// getQuestionChapterCount
	public synchronized int getQuestionChapterCount(String chapterName) throws SQLiteException {
		GetDataBase();
		int questionCount= 0;
		Cursor cur 					= null;
			
		try{
			// Unlike getQuestionsByChapterName, "All" gets no special case here: it counts only
			// rows whose chapter is literally "All".
			cur =db.query(true,QUESTION_DETAILS_TABLE, null, "questionsChaptername=?",new String[]{String.valueOf(chapterName)}, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					questionCount= questionCount+1;
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return questionCount;
	}
		
	// getQuestionCount
	public synchronized int getQuestionCount() throws SQLiteException {
		GetDataBase();
		int questionCount= 0;
		Cursor cur 					= null;
			
		try{
			// The query is DISTINCT over all columns, so fully identical rows are counted once.
			cur =db.query(true,QUESTION_DETAILS_TABLE, null, null,null, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					questionCount= questionCount+1;
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return questionCount;
	}
			
	// insertClippings
	public synchronized void insertClippings(String imagePath, String imageDate, String imageTitle, String questionId) {
		GetDataBase();
		Cursor cur 				= null;
	 	try {
		cur 					= db.query(true, MYCLIPPINGS_TABLE,null, null, null, null, null, null, null);
					
		ContentValues initialValues			 	= new ContentValues();
		initialValues.put("image_url" 			, imagePath);
		initialValues.put("crop_date"			, imageDate);
		initialValues.put("image_title"			, imageTitle);
		initialValues.put("questionsId"			, questionId);
		// Every call adds a row; the same clipping saved twice is stored twice.
		db.insert(MYCLIPPINGS_TABLE, null, initialValues);
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null){
				cur.close();
			}
		}
	}
		
	// getMyClippings
	public synchronized ArrayList<ClippingsModel> getMyClippings() throws SQLiteException {
		GetDataBase();
		ArrayList<ClippingsModel> mClippingsList= new ArrayList<ClippingsModel>();
		Cursor cur 								= null;
		
		try {
			cur 								=db.query(true,MYCLIPPINGS_TABLE, null, null,null, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					ClippingsModel mClippingsModel = new ClippingsModel();
					mClippingsModel.setImage_url(cur.getString(cur.getColumnIndex("image_url")));
					mClippingsModel.setCrop_date(cur.getString(cur.getColumnIndex("crop_date")));
					mClippingsModel.setImage_title(cur.getString(cur.getColumnIndex("image_title")));
					mClippingsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
					mClippingsList.add(mClippingsModel); 
				  } while (cur.moveToNext());	
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
		return mClippingsList;
	}	
			
	// deleteClips
	public synchronized void deleteClips(String date) {
		GetDataBase();
		// Removes every clipping with this exact crop_date text. Unlike the other methods,
		// failures here are not caught and reach the caller.
		db.delete(MYCLIPPINGS_TABLE, "crop_date=?", new String[]{String.valueOf(date)});
	}
}
