/*
 * Scans note HTML with Jsoup for img elements whose class list contains "video" or
 * "external_audio", and returns those labels without duplicates. Both parsers use matchClasses for
 * the class checks. parseContentTags reads only the first div in document order, including the div
 * itself. parseHtmlTags visits each direct div child of body.
 */
package com.oplus.note.repo.note.util

import org.jsoup.Jsoup

object FeatureHtmlParser {
        /**
         * 检查类名是否包含所有指定的单词
         * @param classString 要检查的类名字符串
         * @param requiredClasses 必须包含的类名列表
         * @return 如果包含所有指定的类名返回true，否则返回false
         */
        @JvmStatic
        fun  matchClasses(classString: String, requiredClasses: List<String>): Boolean {
            // Splitting on one space means tabs or repeated spaces leave entries that fail to
            // match, and an empty requiredClasses list gives true.
            val classes = classString.split(" ")
            return requiredClasses.all { it in classes }
        }

        /**
         * 从HTML内容的第一个div中解析其img标签对应的功能标签列表
         * @param htmlContent HTML内容
         * @return 包含的标签列表
         */
        @JvmStatic
        fun parseContentTags(htmlContent: String): List<String> {
            val document = Jsoup.parse(htmlContent)
            // The return inside forEach ends the function at the first div, so later divs are
            // never read; with no div the result is empty.
            document.select("div").forEach { outerDiv ->
                return outerDiv.select("*").mapNotNull { element ->
                    if (element.tagName() == "img") {
                        val classAttr = element.attr("class")
                        when {
                            // An img with both classes yields only "video", because the first
                            // matching branch wins.
                            matchClasses(classAttr, listOf("video")) -> "video"
                            matchClasses(classAttr, listOf("external_audio")) -> "external_audio"
                            else -> null
                        }
                    } else null
                }.distinct()
            }
            return emptyList()
        }

        /**
         * 从HTML内容body的直接子div中解析其img标签对应的功能标签列表
         * @param htmlContent HTML内容
         * @return 包含的标签列表
         */
        @JvmStatic
        fun parseHtmlTags(htmlContent: String): List<String> {
            val document = Jsoup.parse(htmlContent)
            val tagList = mutableListOf<String>()

            document.body().children().forEach { element ->
                when (element.tagName()) {
                    "div" -> {
                        // The attr call takes the class of the first img in the div that has one,
                        // so other imgs in the same div are ignored.
                        val classAttr = element.select("img").attr("class")
                        when {
                            matchClasses(classAttr, listOf("video")) -> tagList.add("video")
                            matchClasses(classAttr, listOf("external_audio")) -> tagList.add("external_audio")
                        }
                    }
                }
            }
            // distinct keeps first-seen order, so video, video, external_audio becomes video,
            // external_audio.
            return tagList.distinct()
        }
    }
