// A stand-in for the BaiJia live SDK's survey view model interface, not the SDK itself.
package com.baijiahulian.livecore.viewmodels;

public interface SurveyVM {
}
