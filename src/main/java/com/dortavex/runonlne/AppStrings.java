/*
 * Holds the privacy policy URL and the support and credit texts the menu canvas shows.
 * developerCredit joins in AppInfo.vendor when this class initializes, so vendor must be set
 * before first use.
 */
package com.dortavex.runonlne;

import unnamed.AppInfo;

public final class AppStrings {

    public static String privacyPolicyUrl = "http://apps.example/pp/pp.html";
    public static String supportMessage = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";
    public static String developerCredit = "This game is developed purely for fun by " + AppInfo.vendor;


}
