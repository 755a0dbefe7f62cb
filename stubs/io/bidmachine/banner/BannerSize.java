// Stand-in for BidMachine's banner sizes: the two the banner adapter asks for.
package io.bidmachine.banner;

public enum BannerSize {
    Size_320x50, Size_728x90
}
