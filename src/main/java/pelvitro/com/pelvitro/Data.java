/*
 * A plain holder of strings for one element of a JSON reply, filled through setters by whichever
 * screen parses it; it does no checks, and a field never set reads as null. The numbered slots
 * mean different columns to each reader: Home's categories use pd1 and imgUrl2, ProductAdapter
 * shows pd2 to pd7 with imgUrl, and CartDetailAdapter shows pd6 to pd11 with imgUrl3.
 */
package pelvitro.com.pelvitro;

/**
 * One row of a server reply: products, cart lines, order items and categories.
 */
public class Data {
    /**
     * Changing which slot a parser fills means changing the adapter that reads it, since only the
     * matching numbers tie the two together.
     */
    private String pd1;
    private String pd2;
    private String pd3;
    private String pd4;
    private String pd5;
    private String pd6;
    private String pd7;
    private String pd8;
    private String pd9;
    private String pd10;
    private String pd11;
    private String pd12;
    /**
     * Each reader picks its own image slot, so an image set in imgUrl never shows in a cart row,
     * which reads imgUrl3.
     */
    private String imgUrl;
    private String imgUrl2;
    private String imgUrl3;
    private String courierName;
    private String airWay;

    /**
     * The getters and setters store and return the reference as given, with no copy.
     */
    public String getPd1() {
        return pd1;
    }

    public void setPd1(String pd1) {
        this.pd1 = pd1;
    }

    public String getPd2() {
        return pd2;
    }

    public void setPd2(String pd2) {
        this.pd2 = pd2;
    }

    public String getPd3() {
        return pd3;
    }

    public void setPd3(String pd3) {
        this.pd3 = pd3;
    }

    public String getPd4() {
        return pd4;
    }

    public void setPd4(String pd4) {
        this.pd4 = pd4;
    }

    public String getPd5() {
        return pd5;
    }

    public void setPd5(String pd5) {
        this.pd5 = pd5;
    }

    public String getPd6() {
        return pd6;
    }

    public void setPd6(String pd6) {
        this.pd6 = pd6;
    }

    public String getPd7() {
        return pd7;
    }

    public void setPd7(String pd7) {
        this.pd7 = pd7;
    }

    public String getPd8() {
        return pd8;
    }

    public void setPd8(String pd8) {
        this.pd8 = pd8;
    }

    public String getPd9() {
        return pd9;
    }

    public void setPd9(String pd9) {
        this.pd9 = pd9;
    }

    public String getPd10() {
        return pd10;
    }

    public void setPd10(String pd10) {
        this.pd10 = pd10;
    }

    public String getPd11() {
        return pd11;
    }

    public void setPd11(String pd11) {
        this.pd11 = pd11;
    }

    public String getPd12() {
        return pd12;
    }

    public void setPd12(String pd12) {
        this.pd12 = pd12;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public void setImgUrl2(String imgUrl2) {
        this.imgUrl2 = imgUrl2;
    }

    public String getImgUrl3() {
        return imgUrl3;
    }

    public void setImgUrl3(String imgUrl3) {
        this.imgUrl3 = imgUrl3;
    }

    public String getCourierName() {
        return courierName;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public String getAirWay() {
        return airWay;
    }

    public void setAirWay(String airWay) {
        this.airWay = airWay;
    }
}
