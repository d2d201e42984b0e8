/*
 * Builds constant metric tags by joining a two-letter class code, a three-letter method code and a
 * two-digit call-site number with underscores. Class codes run from AA to AF, while method codes
 * restart at AAA within each class, so only the full triple makes a tag unique. All eleven
 * composed tags shown here differ.
 */
package com.jaltezo.common.metrics

object MetricTags {
    /**
     * The parts stay private, so callers can use only the composed tags and cannot assemble new
     * combinations.
     */
    private const val JalteZoSDKJourneyViewModel = "AA"
    private const val JalteZoSDKErrorFeedbackFragment = "AB"
    private const val JalteZoSDKDocumentViewModel = "AC"
    private const val JalteZoSDKScanDocumentFromNFCFragment = "AD"
    private const val JalteZoSDKSelfieFragment = "AE"
    private const val JalteZoSDKSelfieViewModel = "AF"
    //=========================================Journey View Model - 01 ========================================================
    private const val getStepVideoUploadUrlAndUploadVideo = "AAA"
    /**
     * Resolves to AA_AAA_01; the document and selfie view model tags reuse this AAA code, giving
     * AC_AAA_01 and AF_AAA_01.
     */
    const val JalteZoSDKJourneyViewModel_getStepVideoUploadUrlAndUploadVideo_01 =   "${JalteZoSDKJourneyViewModel}_${getStepVideoUploadUrlAndUploadVideo}_01"
    private const val startVideoCompression_ = "AAB"
    const val JalteZoSDKJourneyViewModel_startVideoCompression_01 =  "${JalteZoSDKJourneyViewModel}_${startVideoCompression_}_01"
    /**
     * The trailing number separates call sites within one method: the previous tag is AA_AAB_01,
     * and this one is AA_AAB_02.
     */
    const val JalteZoSDKJourneyViewModel_startVideoCompression_02 =   "${JalteZoSDKJourneyViewModel}_${startVideoCompression_}_02"
    //=========================================Error Feedback Fragment - 01 ==================================================
    private const val initGUI = "AAA"
    /**
     * initGUI repeats the AAA code, but the AB prefix keeps this tag distinct as AB_AAA_01.
     */
    const val JalteZoSDKErrorFeedbackFragment_initGUI_01 =  "${JalteZoSDKErrorFeedbackFragment}_${initGUI}_01"
    //=========================================Document View Model - 01 =======================================================
    const val JalteZoSDKDocumentViewModel_onFrameProcessFailed_01 =  "${JalteZoSDKDocumentViewModel}_${getStepVideoUploadUrlAndUploadVideo}_01"
    //=========================================Scan Document From NFC Fragment -01======================================================
    private const val NFCDocumentReaderCallback_onError = "AAA"
    /**
     * Yields AD_AAA_01, and the next tag differs only in its _02 suffix.
     */
    const val JalteZoSDKScanDocumentFromNFCFragment_NFCDocumentReaderCallback_onError_01 =  "${JalteZoSDKScanDocumentFromNFCFragment}_${NFCDocumentReaderCallback_onError}_01"
    //=========================================Scan Document From NFC Fragment -02======================================================
    const val JalteZoSDKScanDocumentFromNFCFragment_NFCDocumentReaderCallback_onError_02 =     "${JalteZoSDKScanDocumentFromNFCFragment}_${NFCDocumentReaderCallback_onError}_02"
    //=========================================Selfie Fragment - 01==========================================================
    private const val onFaceDetected = "AAA"
    /**
     * Resolves to AE_AAA_01.
     */
    const val JalteZoSDKSelfieFragment_onFaceDetected_01 =   "${JalteZoSDKSelfieFragment}_${onFaceDetected}_01"
    //=========================================Selfie View Model-01 =========================================================
    const val JalteZoSDKSelfieViewModel_onFrameProcessFailed_01 =   "${JalteZoSDKSelfieViewModel}_${getStepVideoUploadUrlAndUploadVideo}_01"
    //=========================================Selfie View Model- 02 ========================================================
    private const val stopEncoderAndStartCompression_onEncodeFinished = "AAB"
    /**
     * AAB repeats the journey view model code but sits under AF, giving AF_AAB_01 here and
     * AF_AAB_02 below.
     */
    const val JalteZoSDKSelfieViewModel_stopEncoderAndStartCompression_onEncodeFinished_01 =     "${JalteZoSDKSelfieViewModel}_${stopEncoderAndStartCompression_onEncodeFinished}_01"
    const val JalteZoSDKSelfieViewModel_stopEncoderAndStartCompression_onEncodeFinished_02 =   "${JalteZoSDKSelfieViewModel}_${stopEncoderAndStartCompression_onEncodeFinished}_02"

}
