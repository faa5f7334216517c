package com.torbedor.iReader.drama.ui.ad.api;

/**
 * 广告插入策略。列表中的广告由播放页按广告服务的答复插入，此处没有规则。
 */
public class AdInjectStrategy {
}
