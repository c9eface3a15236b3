/*
 * Retrofit form POSTs that step through a questionnaire: list those for a user, fetch one's
 * description and questions, then record the answers. The list, description and questions replies
 * are bare JSON bodies rather than ResponseData wrappers.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.struct.QuestionnaireDescription;
import com.cyvato.o2oApp.struct.QuestionnaireList;
import com.cyvato.o2oApp.struct.QuestionnaireQuestions;
import com.cyvato.o2oApp.struct.ResponseData;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuestionnaireApi {

     String QUESTIONNAIRE_LIST = "v1/questionnaire/list";
     String QUESTIONNAIRE_DESCRIPTION = "v1/questionnaire/describe";
     String QUESTIONNAIRE_QUESTIONS = "v1/questionnaire/questions";
     String QUESTIONNAIRE_SEND = "v1/questionnaire/record";

     @FormUrlEncoded
     @POST(QUESTIONNAIRE_LIST)
     Observable<ArrayList<QuestionnaireList>> getList(@Field("username") String userName, @Field("email") String email);

     /**
      * This call names its key field id, while getQuestions and sendQuestionnaire send qid.
      */
     @FormUrlEncoded
     @POST(QUESTIONNAIRE_DESCRIPTION)
     Observable<QuestionnaireDescription> getDescription(@Field("id") int id);

    @FormUrlEncoded
    @POST(QUESTIONNAIRE_QUESTIONS)
    Observable<ArrayList<QuestionnaireQuestions>> getQuestions(@Field("qid") int qid);

    /**
     * The answers travel as one data form string, so callers must serialize them first; the reply
     * payload is left untyped as Object.
     */
    @FormUrlEncoded
    @POST(QUESTIONNAIRE_SEND)
    Observable<ResponseData<Object>> sendQuestionnaire(@Field("qid") int qid, @Field("username") String user, @Field("email") String email, @Field("data") String data);

}
