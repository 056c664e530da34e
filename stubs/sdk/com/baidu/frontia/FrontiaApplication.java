// Stand-in for Baidu Frontia (com.baidu.frontia.FrontiaApplication): the application base class of Baidu's cloud SDK.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
