/*
 * Declares the Retrofit endpoints the app calls: login, registration and verification, profile
 * updates, subject, chapter and question browsing, courses and enrollment, model tests with their
 * submission and results, and the wallet. Each method only describes a request. Retrofit builds
 * the implementation, and callers such as WalletManager obtain it with create(ApiService.class)
 * and then enqueue the returned Call. Paths carry no leading slash, so they resolve relative to
 * whatever base URL the client is configured with.
 */
package com.selvera.jobpre.network;

import com.selvera.jobpre.models.AuthResponse;
import com.selvera.jobpre.models.ChapterDetailsResponse;
import com.selvera.jobpre.models.ChapterListResponse;
import com.selvera.jobpre.models.CourseDetailWrapper;
import com.selvera.jobpre.models.CourseResponse;
import com.selvera.jobpre.models.LoginRequest;
import com.selvera.jobpre.models.ModelTestAnswerResponse;
import com.selvera.jobpre.models.ModelTestQuestionViewResponse;
import com.selvera.jobpre.models.ModelTestResultResponse;
import com.selvera.jobpre.models.ModelTestSubmitResponse;
import com.selvera.jobpre.models.MyModelTestListResponse;
import com.selvera.jobpre.models.OrganizationResponse;
import com.selvera.jobpre.models.PaymentRequest;
import com.selvera.jobpre.models.PaymentResponse;
import com.selvera.jobpre.models.PublicCourseResponse;
import com.selvera.jobpre.models.QuestionDetailResponse;
import com.selvera.jobpre.models.QuestionListResponse;
import com.selvera.jobpre.models.RechargeRequest;
import com.selvera.jobpre.models.RechargeResponse;
import com.selvera.jobpre.models.RegisterRequest;
import com.selvera.jobpre.models.SubjectResponse;
import com.selvera.jobpre.models.VerificationRequest;
import com.selvera.jobpre.models.VerificationResponse;
import com.selvera.jobpre.models.WalletResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * The same AuthResponse type comes back from login, register and both profile updates.
     */
    @POST("login")
    Call<AuthResponse> login(@Body LoginRequest request);

    @POST("register")
    Call<AuthResponse> register(@Body RegisterRequest request);

    @POST("verification")
    Call<VerificationResponse> verifyCode(@Body VerificationRequest request);

    /**
     * Sends a multipart form with a picture part and a text part named name. The picture part has
     * no name in its annotation because a MultipartBody.Part already carries its own form-data
     * header.
     */
    @POST("profile-update")
    @Multipart
    Call<AuthResponse> updateProfile(
            @Part MultipartBody.Part profilePicture,
            @Part("name") RequestBody name
    );

    /**
     * Hits the same profile-update endpoint without a file part, so only the name changes.
     */
    @POST("profile-update")
    @Multipart
    Call<AuthResponse> updateProfileName(
            @Part("name") RequestBody name
    );

    @GET("subjects")
    Call<SubjectResponse> getSubjects();

    @GET("chapters_list/{sub_id}")
    Call<ChapterListResponse> getChaptersList(@Path("sub_id") int subId);

    @GET("questions-list/{id}")
    Call<QuestionListResponse> getQuestionsList(@Path("id") int id);

    /**
     * Both ids go into the URL path, organization first, then question.
     */
    @GET("questions-solution-list/{org_id}/{ques_id}")
    Call<QuestionDetailResponse> getQuestionDetails(@Path("org_id") int orgId, @Path("ques_id") int quesId);

    @GET("organizations")
    Call<OrganizationResponse> getOrganizations();

    @GET("courses")
    Call<PublicCourseResponse> getPublicCourses();

    @GET("course_details/{id}")
    Call<CourseDetailWrapper> getCourseDetails(@Path("id") int courseId);

    @GET("my-courses")
    Call<CourseResponse> getMyCourses();

    @GET("model-test-question-view/{course_id}/{test_id}")
    Call<ModelTestQuestionViewResponse> getModelTestQuestionView(@Path("course_id") int courseId, @Path("test_id") int testId);

    /**
     * This model_test_no is typed String here but int in getModelTestResult; Retrofit writes
     * either one into the path as text.
     */
    @GET("model-test/{model_test_no}/answers")
    Call<ModelTestAnswerResponse> getModelTestAnswers(@Path("model_test_no") String modelTestNo);

    @POST("course-enroll")
    Call<PaymentResponse> submitPayment(@Body PaymentRequest request);

    @GET("wallet")
    Call<WalletResponse> getWalletInfo();

    @POST("wallet/recharge")
    Call<RechargeResponse> rechargeWallet(@Body RechargeRequest request);

    /**
     * Form-encoded, so each map entry is sent as one key=value field and the caller chooses the
     * field names.
     */
    @FormUrlEncoded
    @POST("submit-result")
    Call<ModelTestSubmitResponse> submitResult(@FieldMap Map<String, String> params);

    @GET("model-test-result/{model_test_no}")
    Call<ModelTestResultResponse> getModelTestResult(@Path("model_test_no") int modelTestNo);

    @GET("my-model-test-list/{id}")
    Call<MyModelTestListResponse> getMyModelTestList(@Path("id") int courseId);

    @GET("chapter_details/{chap_id}")
    Call<ChapterDetailsResponse> getChapterDetails(@Path("chap_id") int chapId);
}
