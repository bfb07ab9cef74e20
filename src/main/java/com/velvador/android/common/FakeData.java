/*
 * Supplies fixed sample titles, ids and image addresses as public static arrays for placeholder
 * content. The arrays are mutable, so a write through any reference is seen by every reader.
 */
package com.velvador.android.common;

public class FakeData {
    /**
     * Five titles; dateArray and idArray also hold five entries each, so the three can be indexed
     * together from 0 to 4.
     */
    public static String[] titleArray = new String[]{"Kathleen Lights", "Zoella", "Ingrid Nilsen",
            "Sample Guru A", "Sample Guru B"};
    public static String[] dateArray = new String[]{"1", "2", "3", "4", "5"};
    public static Integer[] idArray = new Integer[]{103, 123, 422, 134, 145};

    /**
     * Five image addresses, the same count as titleArray; only the first is split across a string
     * concatenation.
     */
    public static String[] imgUrls = new String[]{"http://img.youtube.com/vi/LKxkQ_lny0s" +
                                                          "/mqdefault.jpg",
            "http://img.youtube.com/vi/XGv-M1r2etY/mqdefault.jpg",
            "http://img.youtube.com/vi/lgiZcvRK5zk/mqdefault.jpg",
            "http://img.youtube.com/vi/jXMkUHN8rtc/mqdefault.jpg",
            "http://img.youtube.com/vi/9LnHBuwDy9g/mqdefault.jpg"
    };

    /**
     * Only three profile addresses, so an index of 3 or 4 taken from the five-entry arrays would
     * throw ArrayIndexOutOfBoundsException here. The same holds for coverImgUrls and productUrls.
     */
    public static String[] profileUrls = new String[]{"https://yt3.ggpht" +
                                                              ".com/-_fqie2WTdaw/AAAAAAAAAAI/AAAAAAAAAAA/2cm8K94Up8k/s100-c-k-no/photo.jpg",
            "https://yt3.ggpht" +
                    ".com/-n8WEOU4tnok/AAAAAAAAAAI/AAAAAAAAAAA/-8oUr21Iido/s100-c-k-no/photo.jpg",
            "https://yt3.ggpht" +
                    ".com/-o2mcJ9KareY/AAAAAAAAAAI/AAAAAAAAAAA/kr5bTbKIbH0/s100-c-k-no/photo.jpg"

    };
    public static String[] coverImgUrls = new String[]{"http://yt3.ggpht" +
                                                               ".com/-WCFHFRBuzBs/VdIjYpUmcTI/AAAAAAAAADw/Q1HSPteE1Pg/w1060-fcrop64=1,00005a57ffffa5a8-nd/kathleenlights_channelart.jpeg",
            "http://yt3.ggpht" +
                    ".com/-PWx4cAUKtp4/UbBE2E9ZPFI/AAAAAAAACoI/PWAA23KhEQ4/w1060-fcrop64=1,00005a57ffffa5a8-nd/channels4_banner.jpg",
            "http://yt3.ggpht" +
                    ".com/-9BxUwufF5U0/VVzggQNb8JI/AAAAAAAAAWo/R0ykq2VTabk/w1060-fcrop64=1,00005a57ffffa5a8-nd/Basic%2BYT%2BCover%2B1.jpg"

    };

    /**
     * Three entries; the trailing comma after the last one adds no empty element.
     */
    public static String[] productUrls = new String[]{
            "http://www.sephora.com/productimages/sku/s1755925-main-hero-300.jpg",
            "http://www.sephora.com/productimages/sku/s1721240-main-hero-300.jpg",
            "http://www.sephora.com/productimages/sku/s1552405-main-hero-300.jpg",
    };
}
