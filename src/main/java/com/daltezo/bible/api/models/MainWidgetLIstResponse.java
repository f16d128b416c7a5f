/*
 * Maps one board-list card: identity, text, file slots, media sizes, icon strings, recording
 * strings, check flags and counts, on top of the skin and twenty options it inherits. Every field
 * has a getter and a setter, so a card already in a list can be updated in place instead of being
 * replaced. DetailInfoRefreshResponse extends this class, so any field added or renamed here also
 * changes how a refresh answer parses.
 */
package com.daltezo.bible.api.models;

/**
 * One card of a board list (GET_BOARD_NEW); its skin and option_01..option_20 are those of a
 * detail widget row.
 */
public class MainWidgetLIstResponse extends DetailWidgetModel {

    /**
     * as_level is kept as a string, so nothing here compares it numerically; as text, "10" sorts
     * before "9".
     */
    private String as_level;
    /**
     * bo_table has the same name and type as in DetailViewLoadMoreListResponse, so a card and a
     * more-posts row can be matched by bo_table and wr_id without conversion.
     */
    private String bo_table;
    private String botable_name;
    private String cate;
    private String chat_icon;
    /**
     * date is kept as the server's text. Nothing here parses or reformats it, and an absent key
     * leaves null.
     */
    private String date;
    private String wr_subject;
    private String wr_name;
    /**
     * This field is filled only from a key named exactly wr_mb_id; a key named mb_id, as a comment
     * row reads, is dropped here.
     */
    private String wr_mb_id;
    private String wr_link1;
    /**
     * wr_id is an int here but a string in CommentResponse, so matching the two needs a
     * conversion, for example String.valueOf(1234) to "1234".
     */
    private int wr_id;
    /**
     * The five file slots run from wr_file_content, which has no suffix, up to wr_file_content5.
     * They are declared here in reverse order, which does not affect parsing by name.
     */
    private String wr_file_content5;
    private String wr_file_content4;
    private String wr_file_content3;
    private String wr_file_content2;
    private String wr_file_content;
    /**
     * Only wr_4, wr_5 and wr_7 to wr_10 exist, so a wr_6 or wr_1 key in the JSON has no field and
     * is ignored.
     */
    private String wr_4;
    private String wr_5;
    private String wr_7;
    private String wr_8;
    private String wr_9;
    private String wr_10;
    private String view_icon;
    /**
     * total_page is sent on each card rather than once per list. If the key is absent it reads as
     * 0, which cannot be told apart from a real zero.
     */
    private int total_page;
    private String target;
    private String target_bo_name;
    /**
     * Heights and widths come as pairs of ints. When a key is missing both read 0, so a ratio such
     * as 0 / 0 has a zero divisor.
     */
    private int file01_height;
    private int file01_width;
    private int file02_height;
    private int file02_width;
    /**
     * heart_icon, heart_icon_01 and heart_icon_02 are separate strings, and setting one leaves the
     * other two unchanged. The same holds for the locker_icon group.
     */
    private String heart_icon;
    private String heart_icon_01;
    private String heart_icon_02;
    /**
     * img_array is held as one string, not a list, so a JSON array under this key fails the parse.
     * Any splitting is left to the reader.
     */
    private String img_array;
    private String string_array;
    /**
     * A card without this key reads 0, the same as a first position, so 0 alone does not show
     * whether the key was sent.
     */
    private int index;
    private String like_icon;
    private String owner_profile_img;
    private String locker_icon;
    private String locker_icon_01;
    private String locker_icon_02;
    /**
     * nogood_check, good_check and scrap_check are strings, not booleans, and this class gives
     * their values no meaning.
     */
    private String nogood_check;
    private String pic;
    private int pic_height;
    private int pic_width;
    /**
     * rec_file and the play, second play and stop button strings are separate fields, and nothing
     * here checks that they are set as a group.
     */
    private String rec_file;
    private String rec_play_btn;
    private String rec_play_btn2;
    private String rec_stop_btn;
    private String reply;
    /**
     * share_count, wr_good, wr_hit and wr_comment are ints. Gson accepts a quoted number such as
     * "12", but an empty string fails the whole parse.
     */
    private int share_count;
    private String shingo;
    private String good_check;
    private String scrap_check;
    private int wr_good;
    private int wr_hit;
    /**
     * wr_comment is an int count here, while CommentResponse reads a string under the same name,
     * so the two classes expect different JSON types for that key.
     */
    private int wr_comment;

    public String getAs_level() {
        return as_level;
    }

    /**
     * Setters store the value as given, null included, with no checks, and every field of a card
     * can be replaced this way.
     */
    public void setAs_level(String as_level) {
        this.as_level = as_level;
    }

    public String getBo_table() {
        return bo_table;
    }

    public void setBo_table(String bo_table) {
        this.bo_table = bo_table;
    }

    public String getBotable_name() {
        return botable_name;
    }

    public void setBotable_name(String botable_name) {
        this.botable_name = botable_name;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getChat_icon() {
        return chat_icon;
    }

    public void setChat_icon(String chat_icon) {
        this.chat_icon = chat_icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWr_subject() {
        return wr_subject;
    }

    public void setWr_subject(String wr_subject) {
        this.wr_subject = wr_subject;
    }

    public String getWr_name() {
        return wr_name;
    }

    public void setWr_name(String wr_name) {
        this.wr_name = wr_name;
    }

    public String getWr_mb_id() {
        return wr_mb_id;
    }

    public void setWr_mb_id(String wr_mb_id) {
        this.wr_mb_id = wr_mb_id;
    }

    public String getWr_link1() {
        return wr_link1;
    }

    public void setWr_link1(String wr_link1) {
        this.wr_link1 = wr_link1;
    }

    public int getWr_id() {
        return wr_id;
    }

    public void setWr_id(int wr_id) {
        this.wr_id = wr_id;
    }

    public String getWr_file_content5() {
        return wr_file_content5;
    }

    public void setWr_file_content5(String wr_file_content5) {
        this.wr_file_content5 = wr_file_content5;
    }

    public String getWr_file_content4() {
        return wr_file_content4;
    }

    public void setWr_file_content4(String wr_file_content4) {
        this.wr_file_content4 = wr_file_content4;
    }

    public String getWr_file_content3() {
        return wr_file_content3;
    }

    public void setWr_file_content3(String wr_file_content3) {
        this.wr_file_content3 = wr_file_content3;
    }

    public String getWr_file_content2() {
        return wr_file_content2;
    }

    public void setWr_file_content2(String wr_file_content2) {
        this.wr_file_content2 = wr_file_content2;
    }

    public String getWr_file_content() {
        return wr_file_content;
    }

    public void setWr_file_content(String wr_file_content) {
        this.wr_file_content = wr_file_content;
    }

    public String getWr_4() {
        return wr_4;
    }

    public void setWr_4(String wr_4) {
        this.wr_4 = wr_4;
    }

    public String getWr_5() {
        return wr_5;
    }

    public void setWr_5(String wr_5) {
        this.wr_5 = wr_5;
    }

    public String getWr_7() {
        return wr_7;
    }

    public void setWr_7(String wr_7) {
        this.wr_7 = wr_7;
    }

    public String getWr_8() {
        return wr_8;
    }

    public void setWr_8(String wr_8) {
        this.wr_8 = wr_8;
    }

    public String getWr_9() {
        return wr_9;
    }

    public void setWr_9(String wr_9) {
        this.wr_9 = wr_9;
    }

    public String getWr_10() {
        return wr_10;
    }

    public void setWr_10(String wr_10) {
        this.wr_10 = wr_10;
    }

    public String getView_icon() {
        return view_icon;
    }

    public void setView_icon(String view_icon) {
        this.view_icon = view_icon;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * There is no range check, so a zero or negative total is stored as is.
     */
    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget_bo_name() {
        return target_bo_name;
    }

    public void setTarget_bo_name(String target_bo_name) {
        this.target_bo_name = target_bo_name;
    }

    public int getFile01_height() {
        return file01_height;
    }

    public void setFile01_height(int file01_height) {
        this.file01_height = file01_height;
    }

    public int getFile01_width() {
        return file01_width;
    }

    public void setFile01_width(int file01_width) {
        this.file01_width = file01_width;
    }

    public int getFile02_height() {
        return file02_height;
    }

    public void setFile02_height(int file02_height) {
        this.file02_height = file02_height;
    }

    public int getFile02_width() {
        return file02_width;
    }

    public void setFile02_width(int file02_width) {
        this.file02_width = file02_width;
    }

    public String getHeart_icon() {
        return heart_icon;
    }

    public void setHeart_icon(String heart_icon) {
        this.heart_icon = heart_icon;
    }

    public String getHeart_icon_01() {
        return heart_icon_01;
    }

    public void setHeart_icon_01(String heart_icon_01) {
        this.heart_icon_01 = heart_icon_01;
    }

    public String getHeart_icon_02() {
        return heart_icon_02;
    }

    public void setHeart_icon_02(String heart_icon_02) {
        this.heart_icon_02 = heart_icon_02;
    }

    public String getImg_array() {
        return img_array;
    }

    public void setImg_array(String img_array) {
        this.img_array = img_array;
    }

    public String getString_array() {
        return string_array;
    }

    public void setString_array(String string_array) {
        this.string_array = string_array;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Any int is stored, including a negative one or one that another card already holds; nothing
     * here keeps indexes unique.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getLike_icon() {
        return like_icon;
    }

    public void setLike_icon(String like_icon) {
        this.like_icon = like_icon;
    }

    public String getOwner_profile_img() {
        return owner_profile_img;
    }

    public void setOwner_profile_img(String owner_profile_img) {
        this.owner_profile_img = owner_profile_img;
    }

    public String getLocker_icon() {
        return locker_icon;
    }

    public void setLocker_icon(String locker_icon) {
        this.locker_icon = locker_icon;
    }

    public String getLocker_icon_01() {
        return locker_icon_01;
    }

    public void setLocker_icon_01(String locker_icon_01) {
        this.locker_icon_01 = locker_icon_01;
    }

    public String getLocker_icon_02() {
        return locker_icon_02;
    }

    public void setLocker_icon_02(String locker_icon_02) {
        this.locker_icon_02 = locker_icon_02;
    }

    public String getNogood_check() {
        return nogood_check;
    }

    public void setNogood_check(String nogood_check) {
        this.nogood_check = nogood_check;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Changing pic leaves pic_height and pic_width as they were, so the stored size may no longer
     * describe the new image.
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getPic_height() {
        return pic_height;
    }

    public void setPic_height(int pic_height) {
        this.pic_height = pic_height;
    }

    public int getPic_width() {
        return pic_width;
    }

    public void setPic_width(int pic_width) {
        this.pic_width = pic_width;
    }

    public String getRec_file() {
        return rec_file;
    }

    public void setRec_file(String rec_file) {
        this.rec_file = rec_file;
    }

    public String getRec_play_btn() {
        return rec_play_btn;
    }

    public void setRec_play_btn(String rec_play_btn) {
        this.rec_play_btn = rec_play_btn;
    }

    public String getRec_play_btn2() {
        return rec_play_btn2;
    }

    public void setRec_play_btn2(String rec_play_btn2) {
        this.rec_play_btn2 = rec_play_btn2;
    }

    public String getRec_stop_btn() {
        return rec_stop_btn;
    }

    public void setRec_stop_btn(String rec_stop_btn) {
        this.rec_stop_btn = rec_stop_btn;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public String getShingo() {
        return shingo;
    }

    public void setShingo(String shingo) {
        this.shingo = shingo;
    }

    public String getGood_check() {
        return good_check;
    }

    /**
     * Only the check string changes here; wr_good keeps its old value until setWr_good is called.
     */
    public void setGood_check(String good_check) {
        this.good_check = good_check;
    }

    public String getScrap_check() {
        return scrap_check;
    }

    public void setScrap_check(String scrap_check) {
        this.scrap_check = scrap_check;
    }

    public int getWr_good() {
        return wr_good;
    }

    /**
     * Writing a count changes only this in-memory card, and nothing here sends it to the server.
     */
    public void setWr_good(int wr_good) {
        this.wr_good = wr_good;
    }

    public int getWr_hit() {
        return wr_hit;
    }

    public void setWr_hit(int wr_hit) {
        this.wr_hit = wr_hit;
    }

    public int getWr_comment() {
        return wr_comment;
    }

    /**
     * No lower bound is kept, so decrementing below 0 stores a negative count.
     */
    public void setWr_comment(int wr_comment) {
        this.wr_comment = wr_comment;
    }
}
