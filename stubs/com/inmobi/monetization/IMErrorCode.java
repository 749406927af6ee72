// Stand-in for the InMobi SDK's IMErrorCode: the type of a failed request's error (the stand-in never fails).
package com.inmobi.monetization;

public enum IMErrorCode {
}
