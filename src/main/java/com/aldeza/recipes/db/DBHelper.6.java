package com.aldeza.recipes.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.GetFruitsVitaminsModel;
import com.aldeza.recipes.model.GetHealthModel;
import com.aldeza.recipes.model.GetPdfDetails;
import com.aldeza.recipes.model.GetQuizModel;

import java.util.ArrayList;

/**
 * Reads and upserts quiz, health, fruit/vitamin and PDF rows through one static db handle shared
 * by every instance, while each method locks only on its own instance. Every method catches its
 * own exceptions, prints them and carries on, so callers never see a failure from inside a try
 * block.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static SQLiteDatabase db;

    public synchronized ArrayList<GetQuizModel> getQuizFullList() {
        ArrayList<GetQuizModel> getQuizList = new ArrayList<>();
        Cursor cur = null;
        try {
            // The distinct flag drops fully identical rows. Without an ORDER BY, the row order is
            // whatever SQLite returns.
            cur = db.query(true, "quiz_table", null, null, null, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetQuizModel quizModel = new GetQuizModel();
                    quizModel.setQuiz_id(cur.getString(cur.getColumnIndex("quiz_id")));
                    quizModel.setQuiz_category(cur.getString(cur.getColumnIndex("quiz_category")));
                    quizModel.setQuiz_question(cur.getString(cur.getColumnIndex("quiz_question")));
                    quizModel.setQuiz_option1(cur.getString(cur.getColumnIndex("quiz_option1")));
                    quizModel.setQuiz_option2(cur.getString(cur.getColumnIndex("quiz_option2")));
                    quizModel.setQuiz_option3(cur.getString(cur.getColumnIndex("quiz_option3")));
                    quizModel.setQuiz_option4(cur.getString(cur.getColumnIndex("quiz_option4")));
                    quizModel.setQuiz_answer(cur.getString(cur.getColumnIndex("quiz_answer")));
                    quizModel.setQuiz_hint(cur.getString(cur.getColumnIndex("quiz_hint")));
                    quizModel.setQuiz_exp(cur.getString(cur.getColumnIndex("quiz_exp")));
                    quizModel.setStatus(cur.getString(cur.getColumnIndex("status")));
                    quizModel.setStatus(cur.getString(cur.getColumnIndex("status")));
                    // game_type is read as an int while every other quiz column is read as a
                    // string.
                    quizModel.setGame_type(cur.getInt(cur.getColumnIndex("game_type")));
                    getQuizList.add(quizModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            // A failure mid-scan keeps the rows already added, so the caller may get a partial
            // list with no sign of the error.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getQuizList;
    }

    public synchronized ArrayList<GetQuizModel> getQuizList(String status) {
        ArrayList<GetQuizModel> getQuizList = new ArrayList<>();
        Cursor cur = null;
        try {
            // The limit caps the result at ten rows. With no ORDER BY, which ten come back is up
            // to SQLite.
            String q = "SELECT * FROM quiz_table where status=? limit 10";

            // String.valueOf turns a null status into the text "null", so a null argument matches
            // only rows whose status is literally that text.
            cur = db.rawQuery(q, new String[]{String.valueOf(status)});

            if (cur.moveToFirst()) {
                do {
                    GetQuizModel quizModel = new GetQuizModel();
                    quizModel.setQuiz_id(cur.getString(cur.getColumnIndex("quiz_id")));
                    quizModel.setQuiz_category(cur.getString(cur.getColumnIndex("quiz_category")));
                    quizModel.setQuiz_question(cur.getString(cur.getColumnIndex("quiz_question")));
                    quizModel.setQuiz_option1(cur.getString(cur.getColumnIndex("quiz_option1")));
                    quizModel.setQuiz_option2(cur.getString(cur.getColumnIndex("quiz_option2")));
                    quizModel.setQuiz_option3(cur.getString(cur.getColumnIndex("quiz_option3")));
                    quizModel.setQuiz_option4(cur.getString(cur.getColumnIndex("quiz_option4")));
                    quizModel.setQuiz_answer(cur.getString(cur.getColumnIndex("quiz_answer")));
                    quizModel.setQuiz_hint(cur.getString(cur.getColumnIndex("quiz_hint")));
                    quizModel.setQuiz_exp(cur.getString(cur.getColumnIndex("quiz_exp")));
                    quizModel.setStatus(cur.getString(cur.getColumnIndex("status")));
                    quizModel.setGame_type(cur.getInt(cur.getColumnIndex("game_type")));
                    getQuizList.add(quizModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getQuizList;
    }


    /**
     * Upserts each item by dictionary_id: the row is updated if that id exists, otherwise
     * inserted. Each row is written separately with no enclosing transaction, so an exception
     * partway through leaves the earlier items saved and skips the rest. An empty list writes
     * nothing.
     */
    public synchronized void insertHealthDetails(ArrayList<GetHealthModel> healtList) {
        GetDataBase();
        Cursor cur = null;

        try {

            for (int i = 0; i < healtList.size(); i++) {
                String[] whereArgs = new String[]{String.valueOf(healtList.get(i).getDictionary_id())};
                // This lookup only decides between update and insert; no column from it is read.
                cur = db.query(true, "health_calc_table", null, "dictionary_id=?", whereArgs, null, null, null, null);
                ContentValues cv = new ContentValues();

                cv.put("dictionary_id", healtList.get(i).getDictionary_id());
                cv.put("dictionary_title", healtList.get(i).getDictionary_title());
                cv.put("dictionary_description", healtList.get(i).getDictionary_description());
                cv.put("dictionary_added", healtList.get(i).getDictionary_added());

                if (cur.moveToFirst()) {
                    db.update("health_calc_table", cv, "dictionary_id=?", whereArgs);
                } else {
                    db.insert("health_calc_table", null, cv);
                }
                // The cursor is closed on every pass because cur is reassigned next time round.
                // Leaving it open would leak one cursor per item. The finally block only sees the
                // last one.
                if (cur != null) {
                    cur.close();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

    }

    public synchronized ArrayList<GetHealthModel> getHealthList() {
        ArrayList<GetHealthModel> getHealthList = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = db.query(true, "health_calc_table", null, null, null, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetHealthModel getHealthModel = new GetHealthModel();
                    getHealthModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getHealthModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getHealthModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    // dictionary_added is read as a long, matching the value stored by
                    // insertHealthDetails.
                    getHealthModel.setDictionary_added(cur.getLong(cur.getColumnIndex("dictionary_added")));
                    getHealthList.add(getHealthModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getHealthList;
    }

    /**
     * Errors inside the try are swallowed like everywhere else, so SQLiteException can only escape
     * from the GetDataBase() call before it.
     */
    public synchronized ArrayList<GetHealthModel> getHealthSearch(String keyword) throws SQLiteException {
        GetDataBase();
        ArrayList<GetHealthModel> getHealthList = new ArrayList<>();
        Cursor cur = null;

        try {
            String query = " select * from health_calc_table where  (dictionary_title LIKE ? OR dictionary_title LIKE ?)";
            // The second pattern, "%keyword%", already covers everything the prefix pattern
            // matches, so the result is a plain contains-match. Example: "app" matches "Apple" and
            // "Pineapple". SQLite LIKE ignores ASCII case by default. A % or _ in the keyword acts
            // as a wildcard. An empty keyword matches every non-null title.
            cur = db.rawQuery(query, new String[]{keyword + "%", "%" + keyword + "%"});
            if (cur.moveToFirst()) {
                do {
                    GetHealthModel getHealthModel = new GetHealthModel();
                    getHealthModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getHealthModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getHealthModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getHealthModel.setDictionary_added(cur.getLong(cur.getColumnIndex("dictionary_added")));
                    getHealthList.add(getHealthModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return getHealthList;

    }

    public synchronized ArrayList<GetHealthModel> getHealthListByName(String name) {
        ArrayList<GetHealthModel> getHealthList = new ArrayList<>();
        Cursor cur = null;

        try {
            // This is exact equality, unlike the LIKE search, so case and surrounding spaces must
            // match.
            cur = db.query(true, "health_calc_table", null, "dictionary_title=?", new String[]{String.valueOf(name)}, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetHealthModel getHealthModel = new GetHealthModel();
                    getHealthModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getHealthModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getHealthModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getHealthModel.setDictionary_added(cur.getLong(cur.getColumnIndex("dictionary_added")));
                    getHealthList.add(getHealthModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getHealthList;
    }

    /**
     * The upsert key is the pair (dictionary_id, dictionary_category). The same id under another
     * category is stored as a separate row.
     */
    public synchronized void insertFruitsVitaminsDetails(ArrayList<GetFruitsVitaminsModel> mFruitsVitaminsList) {
        GetDataBase();
        Cursor cur = null;

        try {

            for (int i = 0; i < mFruitsVitaminsList.size(); i++) {
                // Both arguments must stay in the same order as the two placeholders, because the
                // same array feeds both the lookup and the update.
                String[] whereArgs = new String[]{String.valueOf(mFruitsVitaminsList.get(i).getDictionary_id()),
                        String.valueOf(mFruitsVitaminsList.get(i).getDictionary_category())};
                cur = db.query(true, "fruits_vitamins_table", null, "dictionary_id=? AND dictionary_category=?", whereArgs, null, null, null, null);
                ContentValues cv = new ContentValues();

                cv.put("dictionary_id", mFruitsVitaminsList.get(i).getDictionary_id());
                cv.put("dictionary_category", mFruitsVitaminsList.get(i).getDictionary_category());
                cv.put("dictionary_title", mFruitsVitaminsList.get(i).getDictionary_title());
                cv.put("dictionary_description", mFruitsVitaminsList.get(i).getDictionary_description());
                // categoryRefId is stored alongside dictionary_category. Neither lookup key uses
                // it.
                cv.put("categoryRefId", mFruitsVitaminsList.get(i).getCategoryRefId());

                if (cur.moveToFirst()) {
                    db.update("fruits_vitamins_table", cv, "dictionary_id=? AND dictionary_category=?", whereArgs);
                } else {
                    db.insert("fruits_vitamins_table", null, cv);
                }
                if (cur != null) {
                    cur.close();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

    }

    public synchronized ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsList(String categoryId) {
        ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsList = new ArrayList<>();
        Cursor cur = null;
        try {
            // This filters on dictionary_category only, so the result holds every id in that
            // category.
            cur = db.query(true, "fruits_vitamins_table", null, "dictionary_category=?", new String[]{String.valueOf(categoryId)}, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetFruitsVitaminsModel getFruitsVitaminsModel = new GetFruitsVitaminsModel();
                    getFruitsVitaminsModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getFruitsVitaminsModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
                    getFruitsVitaminsModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getFruitsVitaminsModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getFruitsVitaminsModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    getFruitsVitaminsList.add(getFruitsVitaminsModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getFruitsVitaminsList;
    }


    public synchronized ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsListById(String categoryId) {
        ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsList = new ArrayList<>();
        Cursor cur = null;
        try {
            // The argument is compared with dictionary_id, not dictionary_category. Because ids
            // are unique only per category, this can return one row from each of several
            // categories.
            cur = db.query(true, "fruits_vitamins_table", null, "dictionary_id=?", new String[]{String.valueOf(categoryId)}, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetFruitsVitaminsModel getFruitsVitaminsModel = new GetFruitsVitaminsModel();
                    getFruitsVitaminsModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getFruitsVitaminsModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
                    getFruitsVitaminsModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getFruitsVitaminsModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getFruitsVitaminsModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    getFruitsVitaminsList.add(getFruitsVitaminsModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getFruitsVitaminsList;
    }


    public synchronized ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsSearch(String categryId, String keyword) throws SQLiteException {
        GetDataBase();
        ArrayList<GetFruitsVitaminsModel> getDictionaryList = new ArrayList<>();
        Cursor cur = null;

        try {
            String query = " select * from fruits_vitamins_table where dictionary_category=?"
                    + " AND  (dictionary_title LIKE ? OR dictionary_title LIKE ?)";
            // The category must match exactly, and the title is a case-insensitive contains-match,
            // as in getHealthSearch. The three values must stay in placeholder order: category
            // first, then the two patterns.
            cur = db.rawQuery(query, new String[]{String.valueOf(categryId), keyword + "%", "%" + keyword + "%"});
            if (cur.moveToFirst()) {
                do {
                    GetFruitsVitaminsModel dictionaryModel = new GetFruitsVitaminsModel();
                    dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
                    dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    dictionaryModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    getDictionaryList.add(dictionaryModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return getDictionaryList;

    }

    /**
     * Upserts a single row keyed by pdf_name. The page count is stored as text exactly as passed,
     * with no numeric check.
     */
    public synchronized void insertPdfDetails(String pdfName, String pageCount) {
        GetDataBase();
        Cursor cur = null;
        try {
            String[] whereArgs = new String[]{String.valueOf(pdfName)};
            cur = db.query(true, "pdf_table", null, "pdf_name=?", whereArgs, null, null, null, null);
            ContentValues cv = new ContentValues();
            cv.put("pdf_name", pdfName);
            cv.put("pdf_count", pageCount);
            if (cur.moveToFirst()) {
                db.update("pdf_table", cv, "pdf_name=?", whereArgs);
            } else {
                db.insert("pdf_table", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

    }


    public synchronized ArrayList<GetPdfDetails> getPdfList(String name) throws SQLiteException {
        GetDataBase();
        ArrayList<GetPdfDetails> getPdfList = new ArrayList<>();
        Cursor cur = null;

        try {
            String query = " select * from pdf_table where pdf_name=?";
            // A name with no stored row gives an empty list, not null.
            cur = db.rawQuery(query, new String[]{String.valueOf(name)});
            if (cur.moveToFirst()) {
                do {
                    GetPdfDetails getPdfDetails = new GetPdfDetails();
                    getPdfDetails.setPdf_name(cur.getString(cur.getColumnIndex("pdf_name")));
                    getPdfDetails.setPdf_count(cur.getString(cur.getColumnIndex("pdf_count")));
                    getPdfList.add(getPdfDetails);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return getPdfList;
    }


}
