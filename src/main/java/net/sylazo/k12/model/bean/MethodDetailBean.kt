/*
 * Read-only, non-null fields; publish time is carried twice, as a String and as an Int.
 */
package net.sylazo.k12.model.bean

open class MethodDetailBean  (val id: Int, val title: String, val body: String,val published_time: String,val publishedTime:Int,val hits:Int,val thumb_url:String){
}
