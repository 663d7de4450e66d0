/*
 * Carries one slide's image URL, set by Home from each slider element's "image" field.
 */
package pelvitro.com.pelvitro;

/**
 * One slide of Home's slider.
 */
public class SliderUtils {
    private String sliderImageUrl;

    public String getSliderImageUrl() {
        return sliderImageUrl;
    }

    public void setSliderImageUrl(String sliderImageUrl) {
        this.sliderImageUrl = sliderImageUrl;
    }
}
