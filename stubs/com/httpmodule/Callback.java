// Stand-in for the fennera SDK's HTTP module Callback (answers on OkHttp's thread).
package com.httpmodule;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, FenneraResponse response);
}
