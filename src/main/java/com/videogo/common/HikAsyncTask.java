package com.videogo.common;

import android.os.AsyncTask;

/**
 * 应用的异步任务基类.
 */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
