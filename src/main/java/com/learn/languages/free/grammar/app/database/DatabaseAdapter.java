/*
 * Wraps one SQLite database of lesson content: rounds, stages, sub-stages, their question rows,
 * test questions and per-round unlock values. Every public method calls open() itself, runs one
 * insert, query, delete or drop, and closes the database again, so callers never hold a connection
 * between calls. The helper and the database handle are static, so all instances share the last
 * helper built and the last handle opened. The readers turn cursor rows into model objects and,
 * for question rows, parse the answers column from JSON into an options list.
 */
package com.learn.languages.free.grammar.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.learn.languages.free.grammar.app.model.BeginerStageDataModel;
import com.learn.languages.free.grammar.app.model.DataGameObject1;
import com.learn.languages.free.grammar.app.model.RoundDataModel;
import com.learn.languages.free.grammar.app.model.SubStageModel;
import com.learn.languages.free.grammar.app.model.UnlockRoundsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseAdapter {

    private final Context context;
    /**
     * Static and replaced by every constructor call, so the most recently built adapter's Context
     * backs open() for all instances.
     */
    public static DatabaseHelper DBHelper;
    /**
     * Shared by all instances and set by open(); each method reopens it before use because the
     * method before it closed it.
     */
    private static SQLiteDatabase db;
    private String TAG = "TAG";

    // ====================================  ALL TABLE NAMES ===========================================//
    public static final String TABLE_NAME_SUBSTAGE = "SubStage";
    /**
     * Holds the single question rows of sub-stages, read back filtered either by round_id or by
     * sub_stage_id.
     */
    public static final String TABLE_NAME_SUBSTAGE_LEVEL = "SubStageDataLevel";
    public static final String TABLE_NAME_STAGE = "StageData";
    public static final String TABLE_NAME_ROUND = "Round";
    /**
     * Test rows have no id column and no primary key.
     */
    public static final String TABLE_NAME_TEST = "Test";
    /**
     * One row per round, keyed by round_id.
     */
    public static final String TABLE_NAME_UNLOCK_ROUND = "UnlockRound";

    /**
     * These column names are used in the CREATE statements, the ContentValues keys and the cursor
     * lookups alike. Renaming one here only matches an existing database file if its tables are
     * recreated.
     */
    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String LEVEL_ID = "level_id";
    private static final String ROUND_ID = "round_id";
    private static final String STAGE_ID = "stage_id";
    private static final String SUB_STAGE_ID = "sub_stage_id";
    private static final String STAGE = "stage";
    private static final String QUESTION = "question";
    private static final String ANSWERS = "answers";
    private static final String CORRECT_ANSWER = "correct_answer";
    private static final String HINT = "hint";
    private static final String LEVEL = "level";
    private static final String COUNT = "count";
    private static final String IS_ACTIVE = "is_active";

    private static final String NAME = "name";
    private static final String POSITION = "position";
    private static final String SUB_STAGE = "sub_stage";
    private static final String UNLOCK = "unlock";
    private static final String IMAGE = "image";

    private static final String IMAGE_PATH = "image_path";
    private static final String IMAGE_NAME = "image_name";

    /**
     * Builds a fresh helper but does not open the database; the first open() call does that.
     */
    public DatabaseAdapter(Context context) {
        this.context = context;
        DBHelper = new DatabaseHelper(this.context);
    }

    // CREATION QUERIES
    private static final int DATABASE_VERSION = 1;
    /**
     * The same file name ImportDatabase writes to in the app's databases folder, so a copied file
     * is the one this helper opens.
     */
    private static final String DATABASE_NAME = "learn_languages.db";

    /**
     * Runs onCreate only when the database file is new, and onUpgrade when DATABASE_VERSION is
     * higher than the version stored in an existing file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // id is the primary key, so an insert with CONFLICT_REPLACE and an existing id
            // overwrites that round.
            db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_NAME_ROUND + " (" +
                    ID + " INTEGER PRIMARY KEY," + LEVEL_ID + " TEXT," + NAME + " TEXT," + UNLOCK + " TEXT," + IMAGE + " TEXT" + ");");

            db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_NAME_STAGE + " (" +
                    ID + " INTEGER PRIMARY KEY," + LEVEL_ID + " TEXT," + ROUND_ID + " INTEGER," + STAGE + " TEXT,"
                    + COUNT + " INTEGER" + ");");

            db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SUBSTAGE + " (" +
                    ID + " INTEGER PRIMARY KEY," + LEVEL_ID + " TEXT," + ROUND_ID + " TEXT," + STAGE_ID + " TEXT,"
                    + SUB_STAGE + " TEXT" + ");");

            // image_name is declared here, but no insert in this class fills it.
            db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SUBSTAGE_LEVEL + " (" +
                    ID + " INTEGER PRIMARY KEY," + TYPE + " TEXT," + ROUND_ID + " INTEGER," + QUESTION + " TEXT,"
                    + ANSWERS + " TEXT," + CORRECT_ANSWER + " TEXT," + SUB_STAGE_ID + " INTEGER,"
                    + POSITION + " TEXT," + IMAGE_PATH + " TEXT," + IMAGE_NAME + " TEXT" + ");");

            // No primary key, so CONFLICT_REPLACE in insertTestData has nothing to collide with
            // and every call appends a row.
            db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_NAME_TEST + " (" +
                    TYPE + " TEXT," + QUESTION + " TEXT," + ANSWERS + " TEXT," + CORRECT_ANSWER + " TEXT,"
                    + ROUND_ID + " INTEGER," + POSITION + " INTEGER" + ");");

            // round_id is the key, so each round holds one unlock value and a later insert
            // replaces it.
            db.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_NAME_UNLOCK_ROUND + " (" +
                    ROUND_ID + " INTEGER PRIMARY KEY," + UNLOCK + " INTEGER" + ");");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.e("TAG", "onUpgrade: ");
            Log.e("TAG", "onUpgrade: oldVersion >> " + oldVersion);
            Log.e("TAG", "onUpgrade: newVersion >> " + newVersion);
            // Re-runs the CREATE TABLE IF NOT EXISTS statements, which only add missing tables;
            // existing tables keep their old columns and rows.
            onCreate(db);
        }
    }

    /**
     * Sets the shared handle, and the result of the readable call is the one db keeps.
     * SQLException propagates from here; the insert methods catch it, while the check and delete
     * methods pass it on to the caller.
     */
    public DatabaseAdapter open() throws SQLException {

        db = DBHelper.getWritableDatabase();
        db = DBHelper.getReadableDatabase();
        return this;
    }

    /**
     * Closes the helper and the database it opened; the delete methods close this way, the others
     * call db.close() directly.
     */
    public void close() {
        DBHelper.close();
    }

    /**
     * Upserts one round by id; an SQLException is logged and swallowed, so the caller gets no sign
     * of failure.
     */
    public void insertRoundData(int id, String level_id, String name, String unlock, String image) {

        try {
            open();
            ContentValues Val = new ContentValues();
            Val.put(ID, id);
            Val.put(LEVEL_ID, level_id);
            Val.put(NAME, name);
            Val.put(UNLOCK, unlock);
            Val.put(IMAGE, image);
            // CONFLICT_REPLACE deletes the row with the same id and inserts the new one, so
            // importing round 3 twice leaves one round-3 row with the latest values.
            db.insertWithOnConflict(TABLE_NAME_ROUND, null, Val, SQLiteDatabase.CONFLICT_REPLACE);
            // Closed after each insert, so a bulk load opens and closes the database once per row.
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "insertRoundData: SQLException >> " + e);
        }
    }

    /**
     * Upserts one stage by id; round_id is stored as an integer, which the round_id filter in
     * getBeginerStageDataList compares against.
     */
    public void insertStageData(int id, String level_id, int round_id, String stage, int count) {

        try {
            open();
            ContentValues Val = new ContentValues();
            Val.put(ID, id);
            Val.put(LEVEL_ID, level_id);
            Val.put(ROUND_ID, round_id);
            Val.put(STAGE, stage);
            Val.put(COUNT, count);
            db.insertWithOnConflict(TABLE_NAME_STAGE, null, Val, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "insertStageData: SQLException >> " + e);
        }
    }

    /**
     * Upserts one sub-stage by id; round_id and stage_id arrive as strings and go into TEXT
     * columns.
     */
    public void insertSubStage(int id, String level_id, String round_id, String stage_id, String sub_stage) {

        try {
            open();
            ContentValues Val = new ContentValues();
            Val.put(ID, id);
            Val.put(LEVEL_ID, level_id);
            Val.put(ROUND_ID, round_id);
            Val.put(STAGE_ID, stage_id);
            Val.put(SUB_STAGE, sub_stage);
            db.insertWithOnConflict(TABLE_NAME_SUBSTAGE, null, Val, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "insertSubStage: SQLException >> " + e);
        }
    }

    /**
     * Upserts one question row by id; position is passed as an int into a TEXT column, and
     * image_name stays null.
     */
    public void insertSubStageData(int id, String type, int round_id, String question, String answers, String correct_answer,
                                   int sub_stage_id, int position, String image_path) {

        try {
            open();
            ContentValues Val = new ContentValues();
            Val.put(ID, id);
            Val.put(TYPE, type);
            Val.put(ROUND_ID, round_id);
            Val.put(QUESTION, question);
            Val.put(ANSWERS, answers);
            Val.put(CORRECT_ANSWER, correct_answer);
            Val.put(SUB_STAGE_ID, sub_stage_id);
            Val.put(POSITION, position);
            Val.put(IMAGE_PATH, image_path);
            db.insertWithOnConflict(TABLE_NAME_SUBSTAGE_LEVEL, null, Val, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "insertSubStageData: SQLException >> " + e);
        }
    }

    /**
     * Appends one test question; calling it twice with the same values stores two rows, and
     * getAllTestData then returns both.
     */
    public void insertTestData(String type, String question, String answers, String correct_answer, int round_id, int position) {

        try {
            open();
            ContentValues Val = new ContentValues();
            Val.put(TYPE, type);
            Val.put(QUESTION, question);
            Val.put(ANSWERS, answers);
            Val.put(CORRECT_ANSWER, correct_answer);
            Val.put(ROUND_ID, round_id);
            Val.put(POSITION, position);
            db.insertWithOnConflict(TABLE_NAME_TEST, null, Val, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "insertTestData: SQLException >> " + e);
        }
    }

    /**
     * Stores the unlock value for a round, replacing any earlier value for the same round_id.
     */
    public void insertUnlockRounds(int round_id, String unlock) {

        try {
            open();
            ContentValues Val = new ContentValues();
            Val.put(ROUND_ID, round_id);
            Val.put(UNLOCK, unlock);
            db.insertWithOnConflict(TABLE_NAME_UNLOCK_ROUND, null, Val, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(TAG, "insertUnlockRounds: SQLException >> " + e);
        }
    }

    /**
     * Returns every round whose level_id equals the argument, in cursor order. The list is empty
     * when nothing matches, and the result is null if any step throws.
     */
    public ArrayList<RoundDataModel> getAllRoundList(int level_id) {
        try {
            ArrayList<RoundDataModel> list = new ArrayList<>();
            open();
            // The int is concatenated into the SQL, so the WHERE clause compares level_id with a
            // number literal.
            String query = "SELECT * FROM " + TABLE_NAME_ROUND + " WHERE " + LEVEL_ID + " = " + level_id;
            Cursor cursor = db.rawQuery(query, null);
            // The guard is needed because the do-while reads the first row before moveToNext is
            // ever tested; without it an empty cursor would be read at an invalid position.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    RoundDataModel roundDataModel = new RoundDataModel();
                    // getColumnIndex gives -1 for a column the table lacks, and reading index -1
                    // throws, which the outer catch turns into a null result.
                    roundDataModel.setId(cursor.getInt(cursor.getColumnIndex(ID)));
                    roundDataModel.setLevelId(cursor.getString(cursor.getColumnIndex(LEVEL_ID)));
                    roundDataModel.setName(cursor.getString(cursor.getColumnIndex(NAME)));
                    roundDataModel.setUnlock(cursor.getString(cursor.getColumnIndex(UNLOCK)));
                    roundDataModel.setImage(cursor.getString(cursor.getColumnIndex(IMAGE)));

                    list.add(roundDataModel);
                }
                while (cursor.moveToNext());
            }
            // Closed after the branch, so an empty result also releases the cursor and the
            // database.
            cursor.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads all question rows of one round and parses their answers into option lists; the list is
     * empty when there are no rows and the result is null if the query or a column read fails.
     */
    public ArrayList<DataGameObject1> getAllSubStageData(int round_id) {

        try {
            open();
            String query = "SELECT * FROM " + TABLE_NAME_SUBSTAGE_LEVEL + " WHERE " + ROUND_ID + " = " + round_id;
            Cursor c = db.rawQuery(query, null);
            ArrayList<DataGameObject1> substageDataList = new ArrayList<>();
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                do {
                    DataGameObject1 dataGameObject1 = new DataGameObject1();
                    dataGameObject1.setId(c.getInt(c.getColumnIndex(ID)));
                    dataGameObject1.setType(c.getString(c.getColumnIndex(TYPE)));
                    dataGameObject1.setRound_id(c.getInt(c.getColumnIndex(ROUND_ID)));
                    dataGameObject1.setQuestion(c.getString(c.getColumnIndex(QUESTION)));
                    dataGameObject1.setAnswers(c.getString(c.getColumnIndex(ANSWERS)));
                    dataGameObject1.setCorrect_answer(c.getString(c.getColumnIndex(CORRECT_ANSWER)));
                    dataGameObject1.setSub_stage_id(c.getInt(c.getColumnIndex(SUB_STAGE_ID)));
                    dataGameObject1.setPosition(c.getInt(c.getColumnIndex(POSITION)));

                    // Answers are first read as a JSON array, so ["cat","dog"] becomes the options
                    // cat and dog. An empty string skips parsing and leaves the options unset.
                    try {
                        if (!c.getString(c.getColumnIndex(ANSWERS)).isEmpty()) {
                            ArrayList<String> list = new ArrayList<String>();
                            JSONArray jsonArray = new JSONArray(c.getString(c.getColumnIndex(ANSWERS)));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.get(i).toString());
                            }
                            dataGameObject1.setOptions_list(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            ArrayList<String> list = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject(c.getString(c.getColumnIndex(ANSWERS)));
                            for (int i = 0; i < jsonObject.length(); i++) {
                                // Each key and value are joined as key=value in the order names()
                                // returns them, so {"a":"1","b":"2"} gives a=1 and b=2.
                                list.add(jsonObject.names().get(i) + "=" + jsonObject.get(String.valueOf(jsonObject.names().get(i))));
                            }
                            dataGameObject1.setOptions_list(list);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    substageDataList.add(dataGameObject1);
                }
                while (c.moveToNext());
            }
            c.close();
            db.close();
            return substageDataList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the sub-stage rows of one round; the int round_id is compared with the TEXT column
     * written by insertSubStage. The list is empty for no rows and the result is null on failure.
     */
    public ArrayList<SubStageModel> getAllSubStageList(int round_id) {

        try {
            ArrayList<SubStageModel> list = new ArrayList<>();
            open();
            String query = "SELECT * FROM " + TABLE_NAME_SUBSTAGE + " WHERE " + ROUND_ID + " = " + round_id;
            Cursor c = db.rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    SubStageModel model = new SubStageModel();
                    model.setId(c.getInt(c.getColumnIndex(ID)));
                    model.setLevelId(c.getString(c.getColumnIndex(LEVEL_ID)));
                    model.setRoundId(c.getString(c.getColumnIndex(ROUND_ID)));
                    model.setStageId(c.getString(c.getColumnIndex(STAGE_ID)));
                    model.setSubStage(c.getString(c.getColumnIndex(SUB_STAGE)));
                    list.add(model);
                }
                while (c.moveToNext());
            }
            c.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the Test table with the same row and answers handling as getAllSubStageData, but id
     * and sub_stage_id are left unset because Test has neither column.
     */
    public ArrayList<DataGameObject1> getAllTestData(int round_id) {

        try {
            open();
            String query = "SELECT * FROM " + TABLE_NAME_TEST + " WHERE " + ROUND_ID + " = " + round_id;
            Cursor c = db.rawQuery(query, null);
            ArrayList<DataGameObject1> testDataList = new ArrayList<>();
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    DataGameObject1 dataGameObject1 = new DataGameObject1();
                    dataGameObject1.setType(c.getString(c.getColumnIndex(TYPE)));
                    dataGameObject1.setQuestion(c.getString(c.getColumnIndex(QUESTION)));
                    dataGameObject1.setAnswers(c.getString(c.getColumnIndex(ANSWERS)));
                    dataGameObject1.setCorrect_answer(c.getString(c.getColumnIndex(CORRECT_ANSWER)));
                    dataGameObject1.setRound_id(c.getInt(c.getColumnIndex(ROUND_ID)));
                    dataGameObject1.setPosition(c.getInt(c.getColumnIndex(POSITION)));

                    // Same array-first, then key=value object parsing of answers as for sub-stage
                    // rows.
                    try {
                        if (!c.getString(c.getColumnIndex(ANSWERS)).isEmpty()) {
                            ArrayList<String> list = new ArrayList<String>();
                            JSONArray jsonArray = new JSONArray(c.getString(c.getColumnIndex(ANSWERS)));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.get(i).toString());
                            }
                            dataGameObject1.setOptions_list(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            ArrayList<String> list = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject(c.getString(c.getColumnIndex(ANSWERS)));
                            for (int i = 0; i < jsonObject.length(); i++) {
                                list.add(jsonObject.names().get(i) + "=" + jsonObject.get(String.valueOf(jsonObject.names().get(i))));
                            }
                            dataGameObject1.setOptions_list(list);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    testDataList.add(dataGameObject1);
                }
                while (c.moveToNext());
            }
            c.close();
            db.close();
            return testDataList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the stage rows of one round, with their count and stage text; the list is empty for
     * no rows and the result is null on failure.
     */
    public ArrayList<BeginerStageDataModel> getBeginerStageDataList(int round_id) {
        try {
            ArrayList<BeginerStageDataModel> list = new ArrayList<>();
            open();
            String query = "SELECT * FROM " + TABLE_NAME_STAGE + " WHERE " + ROUND_ID + " = " + round_id;
            Cursor c = db.rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    BeginerStageDataModel stageData = new BeginerStageDataModel();
                    stageData.setId(c.getInt(c.getColumnIndex(ID)));
                    stageData.setLevelId(c.getString(c.getColumnIndex(LEVEL_ID)));
                    stageData.setRoundId(c.getInt(c.getColumnIndex(ROUND_ID)));
                    stageData.setCount(c.getInt(c.getColumnIndex(COUNT)));
                    stageData.setStage(c.getString(c.getColumnIndex(STAGE)));
                    list.add(stageData);
                }
                while (c.moveToNext());
            }
            c.close();
            db.close();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like getAllSubStageData, but filters question rows by sub_stage_id instead of round_id, so
     * it returns the questions of one sub-stage.
     */
    public ArrayList<DataGameObject1> getSubStageData(int sub_stage_id) {

        try {
            open();
            String query = "SELECT * FROM " + TABLE_NAME_SUBSTAGE_LEVEL + " WHERE " + SUB_STAGE_ID + " = " + sub_stage_id;
            Cursor c = db.rawQuery(query, null);
            ArrayList<DataGameObject1> substageDataList = new ArrayList<>();
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    DataGameObject1 dataGameObject1 = new DataGameObject1();
                    dataGameObject1.setId(c.getInt(c.getColumnIndex(ID)));
                    dataGameObject1.setType(c.getString(c.getColumnIndex(TYPE)));
                    dataGameObject1.setRound_id(c.getInt(c.getColumnIndex(ROUND_ID)));
                    dataGameObject1.setQuestion(c.getString(c.getColumnIndex(QUESTION)));
                    dataGameObject1.setAnswers(c.getString(c.getColumnIndex(ANSWERS)));
                    dataGameObject1.setCorrect_answer(c.getString(c.getColumnIndex(CORRECT_ANSWER)));
                    dataGameObject1.setSub_stage_id(c.getInt(c.getColumnIndex(SUB_STAGE_ID)));
                    dataGameObject1.setPosition(c.getInt(c.getColumnIndex(POSITION)));

                    // Array first, then key=value object fallback, as in the other question
                    // readers.
                    try {
                        if (!c.getString(c.getColumnIndex(ANSWERS)).isEmpty()) {
                            ArrayList<String> list = new ArrayList<String>();
                            JSONArray jsonArray = new JSONArray(c.getString(c.getColumnIndex(ANSWERS)));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                list.add(jsonArray.get(i).toString());
                            }
                            dataGameObject1.setOptions_list(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            ArrayList<String> list = new ArrayList<String>();
                            JSONObject jsonObject = new JSONObject(c.getString(c.getColumnIndex(ANSWERS)));
                            for (int i = 0; i < jsonObject.length(); i++) {
                                list.add(jsonObject.names().get(i) + "=" + jsonObject.get(String.valueOf(jsonObject.names().get(i))));
                            }
                            dataGameObject1.setOptions_list(list);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    substageDataList.add(dataGameObject1);
                }
                while (c.moveToNext());
            }
            c.close();
            db.close();
            return substageDataList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the unlock value stored for the round: the empty string when no row exists, and null
     * if the query throws, so callers must handle both.
     */
    public String getUnlockRounds(int unlock_roundId) {
        String unlock = "";
        try {
            open();
            String query = "SELECT * FROM " + TABLE_NAME_UNLOCK_ROUND + " WHERE " + ROUND_ID + " = " + unlock_roundId;
            Cursor c = db.rawQuery(query, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                // Only the first row is read; round_id is the key, so at most one row can match.
                UnlockRoundsModel model = new UnlockRoundsModel();
                model.setRound_id(c.getInt(c.getColumnIndex(ROUND_ID)));
                model.setUnlock(c.getString(c.getColumnIndex(UNLOCK)));
                unlock = model.getUnlock();
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return unlock;
    }

    /**
     * Reports whether a stage with this id exists, passing the id as a bound parameter; SQL errors
     * are not caught here.
     */
    public boolean checkStageDataAlreadyInDBorNot(int stageDataId) {
        open();
        Cursor cursor = db.rawQuery("Select * from " + TABLE_NAME_STAGE + " where " + ID + "=?", new String[]{String.valueOf(stageDataId)});
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Same existence check as for stages, against the SubStage table.
     */
    public boolean checkSubStageAlreadyInDBorNot(int subStageId) {
        open();
        Cursor cursor = db.rawQuery("Select * from " + TABLE_NAME_SUBSTAGE + " where " + ID + "=?", new String[]{String.valueOf(subStageId)});
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Same existence check, against the question-row table.
     */
    public boolean checkSubStageDataAlreadyInDBorNot(int subStageDataId) {
        open();
        Cursor cursor = db.rawQuery("Select * from " + TABLE_NAME_SUBSTAGE_LEVEL + " where " + ID + "=?", new String[]{String.valueOf(subStageDataId)});
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Deletes the stage with this id; an id that is absent deletes nothing.
     */
    public void deleteStageData(int id) {
        open();
        db.delete(TABLE_NAME_STAGE, ID + " = ?", new String[]{String.valueOf(id)});
        close();
    }

    public void deleteSubStage(int id) {
        open();
        db.delete(TABLE_NAME_SUBSTAGE, ID + " = ?", new String[]{String.valueOf(id)});
        close();
    }

    public void deleteSubStageData(int id) {
        open();
        db.delete(TABLE_NAME_SUBSTAGE_LEVEL, ID + " = ?", new String[]{String.valueOf(id)});
        close();
    }

    /**
     * Drops the round, stage, sub-stage and question tables but leaves Test and UnlockRound. The
     * dropped tables are not recreated here; they return only when onCreate runs again, which the
     * helper does for a new file or a raised version.
     */
    public void delete_All_tables() {
        try {
            open();
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ROUND);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_STAGE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SUBSTAGE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SUBSTAGE_LEVEL);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops whichever table is named, with the name concatenated as given; a name that matches no
     * table does nothing because of IF EXISTS.
     */
    public void delete_table(String table_name) {
        try {
            open();
            db.execSQL("DROP TABLE IF EXISTS " + table_name);
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
