package com.daltezo.bible.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private int minItemsBeforeNextLoad = 5 ; // 로딩하기 위해 놔두어야 할 데이터 아이템
    private int startingPage = 1; // 시작 페이지 번호
    private int currentPage = startingPage; //현재 페이지
    private int latestTotalItemCount = 0; //전체 아이템 수

    //위치별 스크롤 동작을 결정하는 파라미터

    StaggeredGridLayoutManager layoutManager;
    /**
     * Starts true, so the first scroll only records the initial item count before any load check.
     */
    private boolean isLoading = true;

    /**
     * The threshold is scaled by span count. For example, 5 rows with 3 spans means loading starts
     * 15 items from the end.
     */
    public InfiniteScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;

        //결과 List 가 RecyclerView의 Row에서 스크롤 Up 하였을 때, 자동 로딩이 되도록 보정치를 구함
        minItemsBeforeNextLoad = minItemsBeforeNextLoad * layoutManager.getSpanCount();
    }

    /**
     * Takes the largest position across spans, because each column of a staggered grid reports its
     * own last item. An empty array gives 0.
     */
    public int getLastVisibleItem(int[] lastVisibleItemPositions) {

        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {

            if (i == 0) {
                maxSize = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i];
            }

        }

        return maxSize;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int lastVisiblePosition = getLastVisibleItem(layoutManager.findLastVisibleItemPositions(null));
        int totalItemCount = layoutManager.getItemCount();

        // 총 아이템 갯수가 줄었을 경우 초기화
        if (totalItemCount < latestTotalItemCount) {
            // When the list shrinks, paging restarts from the first page. isLoading keeps its
            // current value.
            this.currentPage = this.startingPage;
            this.latestTotalItemCount = totalItemCount;

        }

        // 로딩중일 때, 전체 카운트가 증가되는 상태이면 로딩상태 끝내고, 전체 카운트 증가 처리
        if (isLoading && (totalItemCount > latestTotalItemCount) ) {
            isLoading = false;
            latestTotalItemCount = totalItemCount;
        }

        //로딩중이 아니면서 현재 포지션과  데이터 요청을 위한 최소할 아이템수의 보정치가 전체 아이템 카운트 보다 크다면 load 함수 호출
        if(isLoading == false && ( lastVisiblePosition + this.minItemsBeforeNextLoad ) > (totalItemCount) ) {

            //한페이지 증가
            this.currentPage++;
            // 페이지 증가 후 onLoadMore 함수 호출 (페이지 번호, 전체 카운트 수, 뷰)
            onLoadMore(this.currentPage, totalItemCount, view);

            // Stays true until the item count grows, so no repeat request fires while a page is
            // pending. A page that adds no items never clears it.
            isLoading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);


}
