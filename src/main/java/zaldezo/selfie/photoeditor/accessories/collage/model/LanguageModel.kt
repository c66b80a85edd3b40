/*
 * Holds a language's name, its code and a flag image resource id.
 */
package zaldezo.selfie.photoeditor.accessories.collage.model

class LanguageModel(var language_name:String, var language_code:String,var flag_image:Int)
