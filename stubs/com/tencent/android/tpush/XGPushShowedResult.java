// Stand-in for the Tencent push SDK: a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
